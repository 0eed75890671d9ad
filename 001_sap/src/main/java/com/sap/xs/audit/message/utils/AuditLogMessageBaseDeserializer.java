package com.sap.xs.audit.message.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.sap.xs.audit.message.AuditLogMessageBase;
import com.sap.xs.audit.message.AuditLogMessageCategory;

import java.io.IOException;
import java.util.Optional;

/**
 * Custom deserializer for AuditLogMessageBase class, that helps to create the correct instance of the "subcategory".
 *
 */
public class AuditLogMessageBaseDeserializer extends StdDeserializer<AuditLogMessageBase> {

	private static final long serialVersionUID = 1L;

	/**
	 * Separate mapper with default settings, so the concrete type chosen below is read by plain
	 * bean handling and not by the mapper that called this deserializer.
	 */
	private static final ObjectMapper pureObjectMapper = new ObjectMapper();

	/**
	 * Default constructor.
	 */
	public AuditLogMessageBaseDeserializer() {
		super(AuditLogMessageBase.class);
	}

	/**
	 * This method helps to decide which *concrete* subclass of the POJO AuditLogMessageBase should be used when
	 * constructing a new object.
	 *
	 * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser,
	 *      com.fasterxml.jackson.databind.DeserializationContext)
	 */
	@Override
	public AuditLogMessageBase deserialize(JsonParser parser, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		// Read the whole object into a tree first. This lets "category" be inspected before the
		// target type is chosen, and the same content is then bound without re-reading the stream.
		JsonNode node = parser.getCodec().readTree(parser);

		// Empty when "category" is absent or its text matches no known category id.
		Optional<Class<? extends AuditLogMessageBase>> optionalValueType =
				Optional.ofNullable(node.get("category"))
						.map(JsonNode::asText)
						.flatMap(AuditLogMessageCategory::fromCategoryId)
						.map(AuditLogMessageCategory::getAuditLogMessageClass);

		// An unknown or missing category still yields an object of the base type instead of
		// failing.
		Class<? extends AuditLogMessageBase> valueType =
				optionalValueType.orElse(AuditLogMessageBase.class);

		// Binding errors propagate as JsonProcessingException.
		AuditLogMessageBase event = pureObjectMapper.treeToValue(node, valueType);

		return event;
	}
}
