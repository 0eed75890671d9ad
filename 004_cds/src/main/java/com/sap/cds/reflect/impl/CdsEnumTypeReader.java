/*
 * Turns the JSON object under an enum into a builder of an enum type. Each enumeral name is kept
 * with its raw JSON node, and these go to CdsEnumTypeBuilder together with the type's annotations,
 * names, base type and properties.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsSimpleType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the "enum" of a simple type.
 */
public class CdsEnumTypeReader {

	private CdsEnumTypeReader() {
	}

	public static CdsTypeBuilder<CdsSimpleType> read(CdsModelReader.Config config, JsonNode enumNode,
			List<CdsAnnotation<?>> annotations, String qualifiedName, String name, CdsBaseType type,
			Map<String, Object> properties) {
		Map<String, JsonNode> values = new LinkedHashMap<>();
		// The LinkedHashMap keeps the enumerals in the order the JSON object lists its fields.
		enumNode.fields().forEachRemaining(e -> values.put(e.getKey(), e.getValue()));
		return new CdsEnumTypeBuilder<>(config, annotations, qualifiedName, name, type, properties, values);
	}

}
