package com.sap.cds.services.environment;

import java.util.Map;

/** A service bound to the application, with its credentials. */
public interface ServiceBinding {

  String getName();

  Map<String, Object> getCredentials();

  /** Whether the binding has that tag or is of that service; a null argument is not checked. */
  boolean matches(String tag, String service);
}
