/*
 * Converts Java values to JSON strings through one shared Jackson mapper, and builds small JSON
 * objects that callers fill in and then turn into text with toJson. The json and write calls bind
 * a fresh identity set to the calling thread and clear it afterwards. The map serializer uses that
 * set to skip any map that is already being written higher up the same path, so cyclic data does
 * not recurse forever. Registered serializers embed JSONizable values as their own raw JSON text,
 * write java.time values as ISO strings and write streams and readers as a fixed placeholder.
 */
package com.sap.cds.impl.parser.token;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.util.RawValue;
import com.google.common.collect.Sets;
import com.sap.cds.CdsData;
import com.sap.cds.CdsList;
import com.sap.cds.JSONizable;
import com.sap.cds.impl.Lazy;
import com.sap.cds.impl.parser.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;

public class Jsonizer implements JSONizable {
	
	/**
	 * Holds the maps currently open on this thread's serialization path, compared by identity
	 * rather than equals, so two distinct maps with equal content are both written.
	 */
	private static final ThreadLocal<Set<Map<String, Object>>> visited = new ThreadLocal<>();

	/**
	 * Every call to empty() returns this same instance over one shared object node.
	 */
	private static Jsonizer EMPTY = new Jsonizer(JsonNodeFactory.instance.objectNode());
	/**
	 * ALWAYS keeps null-valued properties in the output, and field visibility ANY lets plain
	 * objects be serialized from their fields, private ones included. Each added serializer claims
	 * the type returned by its handledType().
	 */
	private static ObjectMapper mapper = new ObjectMapper()
			.setSerializationInclusion(JsonInclude.Include.ALWAYS)
			.registerModule(new SimpleModule()
				.addSerializer(new JSONizableSerializer())
				.addSerializer(new InstantSerializer())
				.addSerializer(new LocalDateSerializer())
				.addSerializer(new ZonedDateTimeSerializer())
				.addSerializer(new LocalTimeSerializer())
				.addSerializer(new CdsDataSerializer())
				.addSerializer(new InputStreamSerializer())
				.addSerializer(new ReaderSerializer()))
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

	private final ObjectNode object;

	private Jsonizer(ObjectNode o) {
		object = o;
	}
	
	public static Jsonizer object(JSONizable j) {
		// The JSON text of j is parsed back into a tree so more fields can be added. It must be a
		// JSON object, otherwise the cast fails with a ClassCastException.
		return new Jsonizer((ObjectNode) JsonParser.parseJson(j.toJson()));
	}
	
	public static Jsonizer object(String key, Object value) {
		// The value is held as a POJO node and only converted when toJson runs, so the registered
		// serializers apply at that point.
		return new Jsonizer(mapper.createObjectNode().putPOJO(key, value));
	}
	
	public static Jsonizer object(String key, JSONizable value) {
		// The value's JSON text is inserted unparsed and copied verbatim into the output.
		return new Jsonizer(mapper.createObjectNode().putRawValue(key, new RawValue(value.toJson())));
	}
	
	public static Jsonizer empty() {
		return EMPTY;
	}
	
	public static String json(Object o) {
		try {
			// A fresh set per call means nothing left over from an earlier call on this thread can
			// hide a map from the output.
			visited.set(Sets.newIdentityHashSet());
			return mapper.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException("Failed to serialize " + o + " to json: ", e);
		} finally {
			// Runs on success and on failure, so the thread keeps no set between calls.
			visited.remove();
		}
	}

	public static void write(Writer writer, Object o) throws IOException {
		try {
			visited.set(Sets.newIdentityHashSet());
			mapper.writeValue(writer, o);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException("Failed to serialize " + o + " to json: ", e);
		} finally {
			visited.remove();
		}
	}

	/**
	 * putPOJO replaces any existing field of the same name. Returning this allows chained puts.
	 */
	public Jsonizer put(String fieldName, Object value) {
		object.putPOJO(fieldName, value);
		return this;
	}
	
	public ObjectNode object(String fieldName) {
		// Returns the new child node rather than this Jsonizer, so the caller fills in the nested
		// object directly.
		return object.putObject(fieldName);
	}
	
	public ArrayNode array(String fieldName) {
		return object.putArray(fieldName);
	}
	
	@Override
	public String toJson() {
		// Goes through json so that POJOs stored by put or object(key, value) are handled by the
		// registered serializers.
		return json(object);
	}
	
	private static class JSONizableSerializer extends StdSerializer<JSONizable> {
		private static final long serialVersionUID = 1L;
		
		public JSONizableSerializer() {
			this(null);
		}

		public JSONizableSerializer(Class<JSONizable> t) {
			super(t);
		}
		
		@Override
		public Class<JSONizable> handledType() {
			return JSONizable.class;
		}

		// writes the object's own JSON as raw value
		@Override
		public void serialize(JSONizable jsonizable, JsonGenerator gen, SerializerProvider provider) throws IOException {
			// A null result is written as JSON null rather than as an empty raw value.
			String json = jsonizable.toJson();
			if (json != null)
				gen.writeRawValue(json);
			else
				gen.writeNull();
		}
		
	}

	private static class ReaderSerializer extends StdSerializer<Reader> {
		private static final long serialVersionUID = 1L;
		protected ReaderSerializer() {
			this(Reader.class);
		}
		protected ReaderSerializer(Class<Reader> t) {
			super(t);
		}
		public Class<Reader> handledType() {
			return Reader.class;
		}
		@Override
		public void serialize(Reader reader, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
				throws IOException {
			// Only the placeholder text is written. The reader is neither read nor closed.
			jsonGenerator.writeString("<DataStream>");
		}
	}


	private static class InputStreamSerializer extends StdSerializer<InputStream> {
		private static final long serialVersionUID = 1L;
		protected InputStreamSerializer() {
			this(InputStream.class);
		}
		protected InputStreamSerializer(Class<InputStream> t) {
			super(t);
		}
		public Class<InputStream> handledType() {
			return InputStream.class;
		}
		@Override
		public void serialize(InputStream inputStream, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
				throws IOException {
			// Only the placeholder text is written. The stream is neither read nor closed.
			jsonGenerator.writeString("<DataStream>");
		}
	}

	private static class InstantSerializer extends StdSerializer<Instant> {
		private static final long serialVersionUID = 1L;
		
		public InstantSerializer() {
			this(null);
		}

		public InstantSerializer(Class<Instant> t) {
			super(t);
		}
		
		@Override
		public Class<Instant> handledType() {
			return Instant.class;
		}

		@Override
		public void serialize(Instant instant, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeString(DateTimeFormatter.ISO_INSTANT.format(instant));
		}
		
	}

	private static class LocalDateSerializer extends StdSerializer<LocalDate> {
		private static final long serialVersionUID = 1L;
		
		public LocalDateSerializer() {
			this(null);
		}

		public LocalDateSerializer(Class<LocalDate> t) {
			super(t);
		}
		
		@Override
		public Class<LocalDate> handledType() {
			return LocalDate.class;
		}

		@Override
		public void serialize(LocalDate localDate, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeString(DateTimeFormatter.ISO_DATE.format(localDate));
		}
		
	}

	private static class LocalTimeSerializer extends StdSerializer<LocalTime> {
		private static final long serialVersionUID = 1L;
		
		public LocalTimeSerializer() {
			this(null);
		}

		public LocalTimeSerializer(Class<LocalTime> t) {
			super(t);
		}
		
		@Override
		public Class<LocalTime> handledType() {
			return LocalTime.class;
		}

		@Override
		public void serialize(LocalTime localTime, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeString(DateTimeFormatter.ISO_TIME.format(localTime));
		}
		
	}

	private static class ZonedDateTimeSerializer extends StdSerializer<ZonedDateTime> {
		private static final long serialVersionUID = 1L;
		
		public ZonedDateTimeSerializer() {
			this(null);
		}

		public ZonedDateTimeSerializer(Class<ZonedDateTime> t) {
			super(t);
		}
		
		@Override
		public Class<ZonedDateTime> handledType() {
			return ZonedDateTime.class;
		}

		@Override
		public void serialize(ZonedDateTime zonedDateTime, JsonGenerator gen, SerializerProvider provider) throws IOException {
			// ISO_INSTANT converts to UTC and drops the zone. A time of 14:00 at offset +02:00 is
			// therefore written as 12:00 with a trailing Z.
			gen.writeString(DateTimeFormatter.ISO_INSTANT.format(zonedDateTime));
		}
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static class CdsDataSerializer extends StdSerializer<Map<String,Object>> {
		private static final long serialVersionUID = 1L;
		
		public CdsDataSerializer() {
			this(null);
		}

		public CdsDataSerializer(Class<Map<String,Object>> t) {
			super(t);
		}
		
		@Override
		public Class<Map<String,Object>> handledType() {
			// Claims every Map, not only CdsData, so all maps reaching the mapper are written by
			// this serializer.
			return (Class<Map<String, Object>>) (Class<?>) Map.class;
		}

		@Override
		public void serialize(Map<String, Object> data, JsonGenerator gen, SerializerProvider provider)
				throws IOException {
			// Falls back to a lazily created set when no set is bound to the thread.
			Set<Map<String, Object>> v = visited();
			try {
				// Marks this map as open so that nested entries pointing back to it are skipped.
				// The finally block removes it again, so a map that appears twice side by side is
				// still written both times.
				v.add(data);
				gen.writeStartObject();
				for (Map.Entry<String,Object> entry : data.entrySet()) {
					Object value = entry.getValue();
					if (value == null) {
						gen.writeNullField(entry.getKey());
					} else if (value instanceof Lazy) {
						// An unloaded Lazy value is left out entirely, key included, so writing
						// the JSON never triggers a load.
						if (((Lazy) value).isLoaded()) {
							// A value that is an ancestor on the current path is dropped with its
							// key. For example, {a: null, parent: <enclosing map>} is written as
							// {"a":null}.
							if (!v.contains(value)) {
								String key = entry.getKey();
								// A delta list is written under the key with the suffix, so items
								// becomes "items@delta".
								if (value instanceof CdsList && ((CdsList<?>)value).isDelta())
									key += "@delta";
								gen.writeFieldName(key);
								gen.writeObject(value);
							}
						}
					} else if (!v.contains(value)) {
						String key = entry.getKey();
						if (value instanceof CdsList && ((CdsList<?>)value).isDelta())
							key += "@delta";
						gen.writeFieldName(key);
						gen.writeObject(value);
					}
				}
				// Entries marked for removal get an extra empty object field "@removed" after
				// their regular fields.
				if (data instanceof CdsData && ((CdsData)data).isForRemoval()) {
					gen.writeFieldName("@removed");
					gen.writeStartObject();
					gen.writeEndObject();
				}
				gen.writeEndObject();
			} finally {
				v.remove(data);
			}
		}
		
	}

	/**
	 * Returns the thread's set, creating and binding one if none is present.
	 */
	private static Set<Map<String, Object>> visited() {
		Set<Map<String, Object>> v = visited.get();
		if (v == null) {
			v = Sets.newIdentityHashSet();
			visited.set(v);
		}
		return v;
	}


}
