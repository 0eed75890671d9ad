package com.sap.cds.services.environment;

import java.util.stream.Stream;

/**
 * Plug-in that lists the platform's service bindings, found by {@link java.util.ServiceLoader}.
 * Platforms hand in their own binding type: {@link ServiceBinding} or the cloud binding type.
 */
public interface ServiceBindingProvider {

  Stream<?> get();
}
