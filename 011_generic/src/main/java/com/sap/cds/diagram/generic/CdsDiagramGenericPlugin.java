/*
 * Logs a throwable as an error status in the Eclipse platform log of the bundle that loaded this
 * class, with the plug-in ID as the status source.
 */
package com.sap.cds.diagram.generic;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Plug-in identity and logging helper
 */
public class CdsDiagramGenericPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.sap.cds.diagram.generic";

	public static void log(Throwable e) {
		Bundle bundle = FrameworkUtil.getBundle(CdsDiagramGenericPlugin.class);
		// The bundle lookup gives null when the class is not loaded by an OSGi framework, so the
		// stack trace then goes to standard error.
		if (bundle != null) {
			Platform.getLog(bundle).log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		} else {
			e.printStackTrace();
		}
	}
}
