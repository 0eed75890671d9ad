/*
 * Copies a servlet request's headers and parsed query string into a ParameterInfo, for code that
 * runs in a request context.
 */
package com.sap.cds.services.utils.runtime;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.sap.cds.services.impl.ParameterInfoImpl;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.runtime.CdsRuntime;

public final class HttpParameterInfo {

  private HttpParameterInfo() {}

  /** The headers, query parameters and locale of the request. */
  public static ParameterInfo fromRequest(HttpServletRequest request, CdsRuntime runtime) {
    Map<String, String> headers = new LinkedHashMap<>();
    // Each header name maps to the value of getHeader, which is the first one if the header
    // repeats; the linked map keeps the container's order of names.
    for (String name : Collections.list(request.getHeaderNames())) {
      headers.put(name, request.getHeader(name));
    }
    return ParameterInfoImpl.ofRequest(headers, ParameterInfoImpl.parseQuery(request.getQueryString()));
  }
}
