/*
 * Keeps the services of a runtime by unique name, in registration order, with every method
 * synchronized on the catalog.
 */
package com.sap.cds.services.impl;

import java.util.Map;
import java.util.LinkedHashMap;
import java.util.stream.Stream;

import com.sap.cds.services.Service;
import com.sap.cds.services.ServiceCatalog;

/** The services of a runtime by name, in the order of registration. */
public class ServiceCatalogImpl implements ServiceCatalog {

  private final Map<String, Service> services = new LinkedHashMap<>();

  /**
   * A name already taken throws IllegalStateException and keeps the first service.
   */
  synchronized void register(Service service) {
    if (services.containsKey(service.getName())) {
      throw new IllegalStateException("A service named '" + service.getName() + "' already exists");
    }
    services.put(service.getName(), service);
  }

  @Override
  public synchronized <T extends Service> T getService(Class<T> type, String name) {
    Service service = name == null ? null : services.get(name);
    return type.isInstance(service) ? type.cast(service) : null;
  }

  @Override
  public synchronized <T extends Service> Stream<T> getServices(Class<T> type) {
    // Collected into a list under the lock, so the returned stream does not read the map
    // afterwards.
    return services.values().stream().filter(type::isInstance).map(type::cast).toList().stream();
  }
}
