/*
 * Common HTTP error statuses whose code text is the decimal status, for example NOT_FOUND gives
 * 404 and "404".
 */
package com.sap.cds.services;

public enum ErrorStatuses implements ErrorStatus {
  BAD_REQUEST(400),
  UNAUTHORIZED(401),
  FORBIDDEN(403),
  NOT_FOUND(404),
  SERVER_ERROR(500),
  NOT_IMPLEMENTED(501);

  private final int httpStatus;

  ErrorStatuses(int httpStatus) {
    this.httpStatus = httpStatus;
  }

  @Override
  public int getHttpStatus() {
    return httpStatus;
  }

  @Override
  public String getCodeString() {
    return String.valueOf(httpStatus);
  }
}
