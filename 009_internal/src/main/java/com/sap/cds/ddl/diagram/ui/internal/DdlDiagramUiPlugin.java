/*
 * Writes errors and trace messages to the Eclipse log of the bundle that loaded this class.
 * Outside an OSGi framework, where no bundle is found, errors go to standard error as stack traces
 * and trace messages go to standard output.
 */
package com.sap.cds.ddl.diagram.ui.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class DdlDiagramUiPlugin {

	private static final String PLUGIN_ID = "com.sap.cds.ddl.diagram.ui";

	public static void log(Throwable e) {
		Bundle bundle = FrameworkUtil.getBundle(DdlDiagramUiPlugin.class);
		if (bundle != null) {
			Platform.getLog(bundle)
					.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		} else {
			e.printStackTrace();
		}
	}

	public static void trace(String message) {
		Bundle bundle = FrameworkUtil.getBundle(DdlDiagramUiPlugin.class);
		if (bundle != null) {
			// The new Exception attached to each info entry records the stack of the code that
			// called trace.
			Platform.getLog(bundle)
					.log(new Status(IStatus.INFO, PLUGIN_ID, message, new Exception()));
		} else {
			System.out.println(message);
		}
	}
}
