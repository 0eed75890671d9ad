/*
 * Wraps one OData V2 request: the parsed URI, content type, request globals and the Olingo
 * context, and answers header, query parameter, locale and validity-range lookups from them. The
 * constructor fills the query parameter map once, and every later query lookup reads that map.
 * Locale and the valid-from/valid-to range are computed on first access and then cached in fields.
 * The request context and the body map are not known at construction and stay null until their
 * setters are called.
 */
package com.sap.cds.adapter.odata.v2.processors.request;

import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.utils.UriInfoUtils;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.utils.LocaleUtils;
import com.sap.cds.services.utils.TemporalRangeUtils;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.api.uri.NavigationSegment;
import org.apache.olingo.odata2.api.uri.UriInfo;

public class CdsODataRequest implements ParameterInfo {

	private final CdsRequestGlobals globals;
	/**
	 * Null until setRequestContext is called.
	 */
	private RequestContext requestContext;
	private final UriInfo uriInfo;
	private final String contentType;
	/**
	 * Null until setBodyMap stores the converted request payload.
	 */
	private Map<String, Object> bodyMap;
	/**
	 * Filled only in the constructor; getQueryParams hands out this same map, so changes made
	 * through it show up in later locale and temporal-range lookups.
	 */
	private final Map<String, String> queryParameters = new HashMap<>();
	private final ODataContext odataContext;
	private Locale locale;
	private Instant validFrom;
	private Instant validTo;
	
	/**
	 * A header with the same name as a custom query option wins over the URI value, e.g. option
	 * foo=1 with header foo: 2 stores foo -> 2.
	 */
	public CdsODataRequest(ODataContext odataContext, UriInfo uriInfo, String contentType, CdsRequestGlobals globals) {
		this.uriInfo = uriInfo;
		this.contentType = contentType;
		this.globals = globals;
		this.odataContext = odataContext;

		// odata custom query options are translated to query parameters,
		// but not linked to the custom headers (because of validation errors)
		// so we have to explicitly search for the value of every query option in the
		// headers
		queryParameters.putAll(uriInfo.getCustomQueryOptions().entrySet().stream().collect(
				Collectors.toMap(e -> e.getKey(), e -> Optional.ofNullable(getHeader(e.getKey())).orElse(e.getValue()))));
	}

	public RequestContext getRequestContext() {
		return this.requestContext;
	}

	public void setRequestContext(RequestContext requestContext) {
		this.requestContext = requestContext;
	}

	public String getContentType() {
		return contentType;
	}

	public String getLastResourceName() {
		return UriInfoUtils.getTargetEntityName(uriInfo);
	}

	public List<NavigationSegment> getNavigationSegments() {
		return uriInfo.getNavigationSegments();
	}

	public EdmEntitySet getTargetEntitySet() {
		return uriInfo.getTargetEntitySet();
	}

	public CdsRequestGlobals getGlobals() {
		return globals;
	}

	public UriInfo getUriInfo() {
		return uriInfo;
	}

	public void setBodyMap(final Map<String, Object> data) {
		bodyMap = data;
	}

	public Map<String, Object> getBodyMap() {
		return bodyMap;
	}

	public String getHeader(String id) {
		return odataContext.getRequestHeader(id);
	}

	/**
	 * Builds the map from the header names of getRequestHeaders, but each value is read again
	 * through getHeader, so every value is a single string.
	 */
	public Map<String, String> getHeaders() {
		return odataContext.getRequestHeaders().entrySet().stream()
				.collect(Collectors.toMap(e -> e.getKey(), e -> getHeader(e.getKey())));
	}

	public String getQueryParameter(String key) {
		return queryParameters.get(key);
	}

	public Map<String, String> getQueryParams() {
		return queryParameters;
	}

	public Stream<String> getQueryParameters() {
		return queryParameters.keySet().stream();
	}

	@Override
	public Locale getLocale() {
		// Computed once; the query parameter and the two headers are passed to LocaleUtils in that
		// order, and their precedence is decided there.
		if (locale == null) {
			locale = LocaleUtils.getLocale(getQueryParameter("sap-language"), getHeader("x-sap-request-language"),
					getHeader("Accept-Language"));
		}
		return locale;
	}

	public Instant getValidFrom() {
		// Both bounds are filled by one call, so whichever getter runs first also sets the other
		// field.
		if(validFrom == null) {
			initTemporalRange();
		}
		return validFrom;
	}

	public Instant getValidTo() {
		if(validTo == null) {
			initTemporalRange();
		}
		return validTo;
	}
	
	private void initTemporalRange() {
		// The utility returns a two-element array: index 0 is the start and index 1 the end of the
		// range.
		Instant[] range = TemporalRangeUtils.getTemporalRanges(getQueryParameter("sap-valid-from"), getQueryParameter("sap-valid-to"), getQueryParameter("sap-valid-at"));	
		validFrom = range[0];
		validTo = range[1];
	}
	
}
