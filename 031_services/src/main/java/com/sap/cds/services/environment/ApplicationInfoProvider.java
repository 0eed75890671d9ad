package com.sap.cds.services.environment;

/** Plug-in that knows the running application, found by {@link java.util.ServiceLoader}. */
public interface ApplicationInfoProvider {

  /** The application, or null if this platform does not know it. */
  ApplicationInfo get();
}
