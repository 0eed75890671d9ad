/*
 * Carries the HTTP status of a failed call beside its message; as an IOException, it is caught
 * along with other I/O failures.
 */
package com.sap.cds.services.utils.rest.client;

import java.io.IOException;

/** A response with an unexpected HTTP status. */
public class JsonRestClientResponseException extends IOException {

  private static final long serialVersionUID = 1L;

  private final int responseCode;

  public JsonRestClientResponseException(int responseCode, String message) {
    super(message);
    this.responseCode = responseCode;
  }

  public int getResponseCode() {
    return responseCode;
  }
}
