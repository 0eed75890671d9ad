package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Deep copies of payloads, so exits cannot change the caller's instance.
 */
public class Cloner {

	private static final ObjectMapper mapper = new ObjectMapper();

	private Cloner() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) {
		if (object == null) {
			return null;
		}
		return (T) mapper.convertValue(object, object.getClass());
	}
}
