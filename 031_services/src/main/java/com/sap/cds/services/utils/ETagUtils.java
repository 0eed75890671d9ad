package com.sap.cds.services.utils;

public final class ETagUtils {

  private ETagUtils() {}

  /** The value of an ETag header: the weak, quoted form. */
  public static String createETagHeaderValue(String etag) {
    return etag == null ? null : "W/\"" + etag + "\"";
  }
}
