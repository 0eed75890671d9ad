/*
 * Builds broker queue names from application and service names, and converts message contexts to
 * and from JSON strings, using CloudEventUtils for the JSON work. Both directions use a flat map
 * of headers plus a "data" entry.
 */
package com.sap.cds.services.messaging.utils;

import com.sap.cds.impl.util.Pair;
import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.messaging.TopicMessageEventContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessagingUtils {

	private static final Logger logger = LoggerFactory.getLogger(MessagingUtils.class);

	/**
	 * The queue name is normalized app name / app id hash / normalized service name / qualifier
	 * hash. For example, service "my.pkg.Svc" yields name "Svc" and qualifier "my.pkg". A dot at
	 * index 0 is not treated as a separator, so the whole string becomes the name.
	 */
	public static String getQueueName(String service, ApplicationInfo config) {
		StringBuilder queue = new StringBuilder(normalizeName(config.getName()));
		String name, qualifier;
		int lastIdx = service.lastIndexOf('.');
		if (lastIdx > 0) {
			name = service.substring(lastIdx + 1);
			qualifier = service.substring(0, lastIdx);
		} else {
			name = service;
			qualifier = "";
		}
		queue.append('/').append(getShortHash(config.getId()));
		queue.append('/').append(normalizeName(name));
		queue.append('/').append(getShortHash(qualifier));
		return queue.toString();
	}

	public static String toStringMessage(TopicMessageEventContext context) {
		Map<String, Object> messageMap = new HashMap<>(context.getHeadersMap());
		messageMap.put(CloudEventUtils.KEY_DATA, context.getDataMap());
		return CloudEventUtils.toJson(messageMap);
	}

	/**
	 * @return a pair of data, headers
	 */
	@SuppressWarnings("unchecked")
	public static Pair<Map<String, Object>, Map<String, Object>> toStructuredMessage(String message) {
		Map<String, Object> dataMap, headersMap;
		if (message == null) {
			dataMap = new HashMap<>();
			headersMap = new HashMap<>();
		} else {
			Map<String, Object> map = CloudEventUtils.toMap(message);
			// Parsed JSON splits into headers and data only when "data" is an object or an
			// explicit null.
			if (map != null) {
				Object data = map.get(CloudEventUtils.KEY_DATA);
				if (data instanceof Map) {
					dataMap = (Map<String, Object>) map.remove(CloudEventUtils.KEY_DATA);
					headersMap = map;
				} else if (data == null && map.containsKey(CloudEventUtils.KEY_DATA)) {
					dataMap = new HashMap<>();
					headersMap = map;
					headersMap.remove(CloudEventUtils.KEY_DATA);
				} else {
					// A "data" value that is missing or not an object makes the whole parsed map
					// the data, with no headers.
					dataMap = map;
					headersMap = new HashMap<>();
				}
			} else {
				// Text that is not JSON is wrapped as data under the key "message".
				dataMap = new HashMap<>(Map.of("message", message));
				headersMap = new HashMap<>();
			}
		}

		return Pair.of(dataMap, headersMap);
	}

	private static String normalizeName(String name) {
		// Drops every character except letters, digits, '*' and '.', then turns the dots into
		// slashes, so "my-app.v2" becomes "myapp/v2".
		return name.replaceAll("[^a-zA-Z0-9\\*\\.]", "").replace('.', '/');
	}

	/**
	 * Returns the first two MD5 digest bytes as four lowercase hex characters. If MD5 is
	 * unavailable, it returns the input text unchanged.
	 */
	private static String getShortHash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes(StandardCharsets.UTF_8));
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				if (i >= 2) {
					break;
				}
				sb.append("%02x".formatted(digest[i] & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			logger.error("Could not get MD5 algorithm", e);
			return text;
		}
	}
}
