/*
 * Holds the headers, query parameters and locale of a request, either filled from an HTTP request
 * or layered over another ParameterInfo. In the layered form, header, query and validity reads go
 * to the base, and only the locale can differ once setLocale was called. parseQuery turns a raw
 * query string into the map that ofRequest takes.
 */
package com.sap.cds.services.impl;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.sap.cds.services.request.ModifiableParameterInfo;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.utils.LocaleUtils;

/** Parameters of an HTTP request (headers case-insensitive), or a copy with a changed locale. */
public class ParameterInfoImpl implements ModifiableParameterInfo {

  private final ParameterInfo base;
  /**
   * Case-insensitive, so Accept-Language is found as accept-language; query parameter names stay
   * case-sensitive.
   */
  private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  private final Map<String, String> queryParameters = new TreeMap<>();
  private Locale locale;
  private boolean localeSet;

  public ParameterInfoImpl() {
    this.base = null;
  }

  ParameterInfoImpl(ParameterInfo base) {
    this.base = base;
  }

  /** The parameters of an HTTP request, the locale taken from the SAP and Accept-Language headers. */
  public static ParameterInfoImpl ofRequest(Map<String, String> headers, Map<String, String> query) {
    ParameterInfoImpl info = new ParameterInfoImpl();
    info.headers.putAll(headers);
    info.queryParameters.putAll(query);
    // The sap-language query parameter and the two headers are handed to LocaleUtils in this
    // argument order, and the result is set as an own locale.
    info.setLocale(LocaleUtils.getLocale(query.get("sap-language"),
        info.headers.get("x-sap-request-language"), info.headers.get("accept-language")));
    return info;
  }

  /** The parameters of a query string, decoded; the first value of a name wins. */
  public static Map<String, String> parseQuery(String queryString) {
    Map<String, String> query = new LinkedHashMap<>();
    if (queryString != null && !queryString.isEmpty()) {
      for (String pair : queryString.split("&")) {
        int eq = pair.indexOf('=');
        // A pair without = becomes a name with an empty value. For example, "a=1&a=2&b" gives
        // {a=1, b=""}, and URLDecoder turns + into a space.
        String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
        String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        query.putIfAbsent(key, value);
      }
    }
    return query;
  }

  @Override
  public Locale getLocale() {
    // Once setLocale has run, even with null, the own value wins over the base's locale.
    return localeSet || base == null ? locale : base.getLocale();
  }

  @Override
  public void setLocale(Locale locale) {
    this.locale = locale;
    this.localeSet = true;
  }

  @Override
  public String getHeader(String name) {
    return base != null ? base.getHeader(name) : headers.get(name);
  }

  @Override
  public String getQueryParameter(String name) {
    return base != null ? base.getQueryParameter(name) : queryParameters.get(name);
  }

  @Override
  public Instant getValidFrom() {
    // Without a base, the validity range is open: both ends are null.
    return base != null ? base.getValidFrom() : null;
  }

  @Override
  public Instant getValidTo() {
    return base != null ? base.getValidTo() : null;
  }
}
