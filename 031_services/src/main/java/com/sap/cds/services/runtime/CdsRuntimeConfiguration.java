package com.sap.cds.services.runtime;

/**
 * Plug-in of a feature, found by {@link java.util.ServiceLoader}: it registers services, then
 * event handlers, then providers.
 */
public interface CdsRuntimeConfiguration {

  default void services(CdsRuntimeConfigurer configurer) {}

  default void eventHandlers(CdsRuntimeConfigurer configurer) {}

  default void providers(CdsRuntimeConfigurer configurer) {}
}
