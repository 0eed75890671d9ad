/*
 * Converts a map of entity data into JSON text in two steps. First, toJson walks maps and
 * collections recursively and replaces the values that need a protocol-specific form. Then a
 * shared Jackson ObjectMapper writes the result. A Jackson failure is rethrown as an
 * ErrorStatusException with the remote OData serialization status.
 */
package com.sap.cds.services.impl.odata.serialization;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes entity data as the JSON payload of an OData request. Dates, times, timestamps, binaries and
 * the numbers that JSON cannot hold exactly are written in the form of the protocol: V2 uses
 * {@code /Date(ms)/}, {@code PT..H..M..S} and strings for Edm.Decimal and Edm.Int64; V4 uses ISO 8601.
 */
public class ODataJsonSerializer {

	/**
	 * A configured Jackson ObjectMapper can be shared across threads, and it is only used for
	 * writing here.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final ODataProtocol protocol;

	private ODataJsonSerializer(ODataProtocol protocol) {
		this.protocol = protocol;
	}

	public static ODataJsonSerializer create(ODataProtocol protocol) {
		return new ODataJsonSerializer(protocol);
	}

	public String serialize(Map<String, Object> data) {
		try {
			return MAPPER.writeValueAsString(toJson(data));
		} catch (JsonProcessingException e) {
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_JSON_SERIALIZATION, e);
		}
	}

	private Object toJson(Object value) {
		if (value instanceof Map<?, ?> map) {
			Map<String, Object> json = new LinkedHashMap<>();
			// Keys become strings, and the LinkedHashMap keeps the input map's iteration order.
			map.forEach((k, v) -> json.put(String.valueOf(k), toJson(v)));
			return json;
		}
		if (value instanceof Collection<?> items) {
			List<Object> json = new ArrayList<>();
			items.forEach(i -> json.add(toJson(i)));
			return json;
		}
		if (value instanceof byte[] bytes) {
			// Binary data is Base64 encoded in both protocol versions.
			return Base64.getEncoder().encodeToString(bytes);
		}
		boolean v2 = protocol == ODataProtocol.V2;
		if (value instanceof Instant instant) {
			// In V2, the value is milliseconds since the epoch, so 1970-01-01T00:00:01Z becomes
			// /Date(1000)/; V4 uses Instant's ISO text.
			return v2 ? "/Date(" + instant.toEpochMilli() + ")/" : instant.toString();
		}
		if (value instanceof LocalDate date) {
			// A V2 date is taken as midnight UTC of that day, so 1970-01-02 becomes
			// /Date(86400000)/.
			return v2 ? "/Date(" + date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() + ")/" : date.toString();
		}
		if (value instanceof LocalTime time) {
			// In V2, seconds are kept but fractions are dropped, so 09:05:30.5 becomes
			// PT09H05M30S; V4 keeps LocalTime's own text.
			return v2 ? String.format("PT%02dH%02dM%02dS", time.getHour(), time.getMinute(), time.getSecond())
					: time.toString();
		}
		// Long and BigDecimal become strings only in V2; Integer, Double and all other values pass
		// to Jackson unchanged.
		if (v2 && (value instanceof BigDecimal || value instanceof Long)) {
			return value.toString();
		}
		return value;
	}
}
