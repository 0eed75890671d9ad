/*
 * Logging helpers for the diagram model. When the class runs inside an OSGi bundle, log writes an
 * error status with the throwable and trace writes an info status to that bundle's platform log.
 * Outside OSGi they fall back to standard error and standard output.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class DdlDiagramPlugin {

  private static final String PLUGIN_ID = "com.sap.cds.ddl.diagram";

  public static void log(final Throwable e) {
    Bundle bundle = FrameworkUtil.getBundle(DdlDiagramPlugin.class);
    if (bundle != null) {
      Platform.getLog(bundle).log(new Status(4 /* ERROR */, PLUGIN_ID, e.getMessage(), e));
    }
    else {
      // no OSGi bundle available
      e.printStackTrace();
    }
  }

  public static void trace(final String message) {
    Bundle bundle = FrameworkUtil.getBundle(DdlDiagramPlugin.class);
    if (bundle != null) {
      // A fresh Exception is attached so that each trace entry records the stack of its caller.
      Platform.getLog(bundle).log(new Status(1 /* INFO */, PLUGIN_ID, message, new Exception()));
    }
    else {
      // no OSGi bundle available
      System.out.println(message);
    }
  }
}
