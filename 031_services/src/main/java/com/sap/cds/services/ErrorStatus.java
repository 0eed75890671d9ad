/*
 * HTTP status plus code text; the numeric code defaults to the status.
 */
package com.sap.cds.services;

public interface ErrorStatus {

  int getHttpStatus();

  String getCodeString();

  default int getCode() {
    return getHttpStatus();
  }
}
