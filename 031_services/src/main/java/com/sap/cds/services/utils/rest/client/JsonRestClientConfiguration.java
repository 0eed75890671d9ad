package com.sap.cds.services.utils.rest.client;

/** The remote API of a {@link JsonRestClient}. */
public interface JsonRestClientConfiguration {

  String getName();

  /** The base URL that request paths are appended to. */
  String getApiUrl();

  /** The tenant the client calls for; null for the provider. */
  default String getCurrentTenant() {
    return null;
  }
}
