package com.sap.cds.services.messaging.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.sap.cds.impl.parser.JsonParser;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.services.messaging.CloudEventMessageEventContext;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.utils.StringUtils;

import java.lang.management.ManagementFactory;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;

/**
 * Util methods for CloudEvent helping with the conversion to or from {@link Map} and {@link String}
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudEventUtils {

	public static final String KEY_ID = "id";
	public static final String KEY_SPECVERSION = "specversion";
	public static final String KEY_DATACONTENTTYPE = "datacontenttype";
	public static final String KEY_TIME = "time";
	public static final String KEY_TYPE = "type";
	public static final String KEY_SOURCE = "source";
	public static final String KEY_DATA = "data";

	/**
	 * Helper method to complete the cloud event minimum required attributes
	 *
	 * @param headers
	 *          Headers of the CloudEvent message
	 * @param defaultType
	 *          Type of the CloudEvent
	 * @param namespace
	 *          Namespace of the CloudEvent
	 * @return Full CloudEvent message
	 */
	public static Map<String, Object> toCloudEvent(Map<String, Object> headers, String defaultType, String namespace) {
		// Fills the given map in place and returns it. Present values are kept, a key mapped to
		// null counts as absent, and the suppliers run only for missing keys.
		headers.computeIfAbsent(KEY_ID, k -> UUID.randomUUID().toString()); // Generate a UUID if not defined
		headers.putIfAbsent(KEY_SPECVERSION, "1.0");
		headers.putIfAbsent(KEY_DATACONTENTTYPE, "application/json");
		headers.computeIfAbsent(KEY_TIME, k -> Instant.now().toString());
		headers.putIfAbsent(KEY_TYPE, defaultType); // Use default type when not defined
		headers.computeIfAbsent(KEY_SOURCE, k -> getDefaultSource(namespace));
		return headers;
	}

	/**
	 * Uses a namespace of two or three segments as the source, else falls back to
	 * "/default/sap.cap/" plus the PID. For example "x/y/ce" becomes "/x/y", and "x" falls back.
	 */
	private static String getDefaultSource(String namespace) {
		String source = null;

		if (namespace != null) {
			String normalizedNamespace = StringUtils.trim(namespace.trim(), '/');
			// The CE suffix is stripped before the wildcard, so "x/-/ce" loses both but "x/ce/-"
			// loses only "/-".
			if (normalizedNamespace.endsWith("/ce")) { // Discard CE segment
				normalizedNamespace = normalizedNamespace.substring(0, normalizedNamespace.length() - 3);
			}
			if (normalizedNamespace.endsWith("/-")) { // Discard Wildcard segment
				normalizedNamespace = normalizedNamespace.substring(0, normalizedNamespace.length() - 2);
			}
			long slashCount = normalizedNamespace.chars().filter(ch -> ch == '/').count(); // Count the amount times "/" appears
			if (slashCount == 2 || slashCount == 1) {
				source = "/" + normalizedNamespace;
			}
		}
		if (source == null) {
			source = "/default/sap.cap/" + getPID();
		}
		return source;
	}

	public static CloudEventMessageEventContext toCloudEventMessageContext(TopicMessageEventContext context, String eventName) {
		CloudEventMessageEventContext ctx = CloudEventMessageEventContext.create(eventName);
		copyEntries(ctx, context.getHeadersMap());
		// Set after the headers, so a header named data is replaced.
		ctx.put(KEY_DATA, context.getDataMap());
		return ctx;
	}

	private static void copyEntries(CloudEventMessageEventContext ctx, Map<String, Object> map) {
		map.forEach((key, value) -> {
			// The time header must be a String in ISO-8601 instant form, or an exception leaves
			// this method.
			if (key.equals(KEY_TIME)) {
				ctx.setTime(Instant.parse((String) value));
			} else {
				ctx.put(key, value);
			}
		});
	}

	/**
	 * Convenience method to convert a given Java {@link Map} into a JSON String
	 *
	 * @param map
	 *          A map that will be converted into a JSON String
	 * @return JSON representation of the given map
	 */
	public static String toJson(Map<String, Object> map) {
		return Jsonizer.json(map);
	}

	/**
	 * Convenience method to convert a given JSON String into a Java {@link Map}
	 *
	 * @param jsonString
	 *          String in JSON format that will be converted into a Map
	 * @return Java Map representation of the given JSON String
	 */
	public static Map<String, Object> toMap(String jsonString) {
		try {
			return JsonParser.map(JsonParser.parseJson(jsonString));
		} catch (Exception e) {
			return null;
		}
	}

	private static long getPID() {
		String processName = ManagementFactory.getRuntimeMXBean().getName();
		if (!StringUtils.isEmpty(processName)) {
			try {
				// Expects the runtime name as pid@host; a non-numeric prefix yields 0.
				return Long.parseLong(processName.split("@")[0]);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
}
