package com.sap.cds.integration.cloudsdk.rest.client;

import java.io.IOException;

/**
 * A HTTP exception thrown by the {@link JsonRestClient}.
 */
public class JsonRestClientResponseException extends IOException {
  /**
   * Holds the HTTP status, or 401 when a token request was denied or failed before any response
   * arrived.
   */
  int responseCode;

  /**
   * Instantiates a new json rest client response exception.
   *
   * @param responseCode the response status code of the failed answer.
   * @param message the message
   * @param cause the cause of the failure
   */
  public JsonRestClientResponseException(int responseCode, String message, Throwable cause) {
    super(message, cause);
    this.responseCode = responseCode;
  }

  /**
   * Instantiates a new json rest client response exception.
   *
   * @param responseCode the response status code of the failed answer.
   * @param message the message
   */
  public JsonRestClientResponseException(int responseCode, String message) {
    super(message);
    this.responseCode = responseCode;
  }

  /**
   * Return the HTTP status code the request received.
   *
   * @return the response code
   */
  public int getResponseCode() {
    // This may be a status outside 200 to 207 that the server actually returned.
    return responseCode;
  }
}
