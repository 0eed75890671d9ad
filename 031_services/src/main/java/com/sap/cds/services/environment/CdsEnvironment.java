package com.sap.cds.services.environment;

import java.util.stream.Stream;

import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

/** The environment of the runtime: the properties of application.yaml and the platform's data. */
public interface CdsEnvironment {

  CdsProperties getCdsProperties();

  /** The bindings of every {@link ServiceBindingProvider} on the class path. */
  Stream<ServiceBinding> getServiceBindings();

  /** The application, from the first {@link ApplicationInfoProvider} that knows it. */
  ApplicationInfo getApplicationInfo();

  /**
   * The value under a dotted key of application.yaml (keys match without regard to case), converted
   * to the type; a map type gives the whole subtree.
   */
  <T> T getProperty(String key, Class<T> type, T defaultValue);
}
