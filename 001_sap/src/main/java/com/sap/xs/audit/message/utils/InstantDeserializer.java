/*
 * Jackson deserializer that turns a JSON string into an Instant and treats null or empty text as
 * no value.
 */
package com.sap.xs.audit.message.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;

/**
 * Reads an ISO-8601 instant such as "2024-01-31T10:15:30.123Z".
 */
public class InstantDeserializer extends JsonDeserializer<Instant> {

	@Override
	public Instant deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
		String text = parser.getValueAsString();
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return Instant.parse(text);
		} catch (DateTimeParseException e) {
			// On a parse failure the text is reported with INCORRECT_DATE_FORMAT; with no problem
			// handler registered, Jackson throws here instead of returning a value.
			return (Instant) ctxt.handleWeirdStringValue(Instant.class, text, ValidationMessages.INCORRECT_DATE_FORMAT);
		}
	}
}
