/*
 * Turns objects into JSON strings and back with Jackson, reading and writing fields directly, so
 * private fields take part without getters. Plain calls share one static mapper set up once at
 * class load. serializeProperties builds a fresh mapper per call, so its filter setup never
 * reaches the shared one.
 */
package com.sap.xs.audit.message.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class JsonParserUtils {

	static ObjectMapper objectMapper = null;

	static {
		objectMapper = new ObjectMapper();
		objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
	}

	public static String serializeMessage(Object message) throws JsonProcessingException {
		return objectMapper.writeValueAsString(message);
	}

	public static <T> T desrializeMessage(String json, Class<T> pojoClass) throws IOException {
		return objectMapper.readValue(json, pojoClass);
	}

	public static String serializeProperties(Object message, String... properties) throws JsonProcessingException {
		// Keeps only the named properties: (msg, "user", "time") writes just those two fields, and
		// names that match no field simply select nothing.
		SimpleBeanPropertyFilter propertiesFilter = SimpleBeanPropertyFilter.filterOutAllExcept(properties);
		FilterProvider filter = new SimpleFilterProvider().addFilter("propertiesFilter", propertiesFilter);

		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

		mapper.setAnnotationIntrospector(new AnnotationIntrospector() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object findFilterId(Annotated a) {
				// Returning one id for every annotated element applies the filter to every bean,
				// nested ones too, so an object held by a kept property shows only those of its
				// own fields that are also in the list.
				return "propertiesFilter";
			}

			@Override
			public Version version() {
				return null;
			}
		});

		return mapper.writer(filter).writeValueAsString(message);
	}

}
