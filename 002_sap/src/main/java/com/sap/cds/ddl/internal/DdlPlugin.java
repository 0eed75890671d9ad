/*
 * Sends errors and informational messages to the Eclipse log of the OSGi bundle that loaded this
 * class. When no bundle is found, as outside the platform, it prints to the console instead.
 */
package com.sap.cds.ddl.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class DdlPlugin {

	private static final String PLUGIN_ID = "com.sap.cds.ddl";

	public static void log(Throwable e) {
		Bundle b = FrameworkUtil.getBundle(DdlPlugin.class);
		if (b != null) {
			Platform.getLog(b).log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		} else {
			e.printStackTrace();
		}
	}

	public static void trace(String message) {
		Bundle b = FrameworkUtil.getBundle(DdlPlugin.class);
		if (b != null) {
			// The new Exception is never thrown; it is attached so the log entry records the stack
			// trace of the call to trace.
			Platform.getLog(b).log(new Status(IStatus.INFO, PLUGIN_ID, message, new Exception()));
		} else {
			System.out.println(message);
		}
	}
}
