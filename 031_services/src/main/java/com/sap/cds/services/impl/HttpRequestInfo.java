package com.sap.cds.services.impl;

import java.util.Map;

/** The headers and query parameters of the HTTP request that the current thread serves. */
public final class HttpRequestInfo {

  private static final ThreadLocal<ParameterInfoImpl> CURRENT = new ThreadLocal<>();

  private HttpRequestInfo() {}

  /** Called by the server when a request starts. */
  public static void set(Map<String, String> headers, Map<String, String> queryParameters) {
    CURRENT.set(ParameterInfoImpl.ofRequest(headers, queryParameters));
  }

  /** Called by the server when the request ends. */
  public static void clear() {
    CURRENT.remove();
  }

  static ParameterInfoImpl current() {
    ParameterInfoImpl info = CURRENT.get();
    return info != null ? info : new ParameterInfoImpl();
  }
}
