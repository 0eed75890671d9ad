package com.sap.cds.services;

import java.util.stream.Stream;

public interface ServiceCatalog {

  /** The service with that name, if it is of the given type; else null. */
  <T extends Service> T getService(Class<T> type, String name);

  <T extends Service> Stream<T> getServices(Class<T> type);
}
