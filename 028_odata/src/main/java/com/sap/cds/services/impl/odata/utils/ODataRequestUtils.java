/*
 * Carries request context into outgoing OData requests. The validity range and locale from the
 * event's ParameterInfo become sap-valid-at, sap-valid-from, sap-valid-to and sap-language query
 * options, either appended to a raw query string or set as custom parameters on a StructuredQuery.
 * The locale also becomes an Accept-Language header.
 */
package com.sap.cds.services.impl.odata.utils;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.utils.LocaleUtils;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestGeneric;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class ODataRequestUtils {
	/**
	 * Entries come from a HashMap, so their order in the joined string is not fixed. With no
	 * entries the query string is returned unchanged, even when it is null or empty.
	 */
	public static String prepareQueryString(String queryString, EventContext context) {
		Map<String, String> properties = queryProperties(context);

		String propertiesQuery = properties.entrySet().stream()
				.map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));

		if (!StringUtils.isEmpty(propertiesQuery)) {
			if (StringUtils.isEmpty(queryString)) {
				return propertiesQuery;
			} else {
				return queryString + "&" + propertiesQuery;
			}
		} else {
			return queryString;
		}
	}

	/**
	 * Adds the temporal and language parameters of the request as custom query options.
	 */
	public static StructuredQuery prepareQuery(StructuredQuery query, EventContext context) {
		queryProperties(context).forEach(query::withCustomParameter);
		return query;
	}

	private static Map<String, String> queryProperties(EventContext context) {
		ParameterInfo info = context.getParameterInfo();
		Map<String, String> properties = new HashMap<>();

		// A range whose end is exactly one millisecond after its start stands for a single point
		// in time and is sent as sap-valid-at with the start. Example: from 10:00:00.000 to
		// 10:00:00.001 gives only sap-valid-at.
		if (info.getValidFrom() != null && info.getValidTo() != null && info.getValidFrom().equals(info.getValidTo().minusMillis(1))) {
			properties.put("sap-valid-at", format(info.getValidFrom()));
		} else {
			if (info.getValidFrom() != null) {
				properties.put("sap-valid-from", format(info.getValidFrom()));
			}
			if (info.getValidTo() != null) {
				properties.put("sap-valid-to", format(info.getValidTo()));
			}
		}
		if (info.getLocale() != null) {
			properties.put("sap-language", LocaleUtils.getLocaleStringForQuery(info.getLocale()));
		}
		return properties;
	}

	/**
	 * Prepares a request of a remote service; the service's HTTP settings (service path and suffix)
	 * are already part of the request's service path.
	 */
	public static <T extends ODataRequestGeneric> T prepareRequest(T req, CdsProperties.Remote.RemoteServiceConfig.Http config,
			EventContext context) {
		// config is not used; only the locale header is added.
		return prepareRequest(req, context);
	}

	public static <T extends ODataRequestGeneric> T prepareRequest(T req, EventContext context) {
		ParameterInfo info = context.getParameterInfo();

		if (info.getLocale() != null) {
			req.addHeader("Accept-Language", info.getLocale().toLanguageTag());
		}

		return req;
	}

	/**
	 * Formats in UTC, so the offset is written as Z.
	 */
	private static String format(Instant instant) {
		return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(instant.atZone(ZoneId.of("UTC")));
	}
}
