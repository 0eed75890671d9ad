package com.sap.cds.services.request;

import java.time.Instant;
import java.util.Locale;

/** The parameters of a request: locale, headers, query parameters, temporal range. */
public interface ParameterInfo {

  Locale getLocale();

  String getHeader(String name);

  String getQueryParameter(String name);

  default Instant getValidFrom() {
    return null;
  }

  default Instant getValidTo() {
    return null;
  }
}
