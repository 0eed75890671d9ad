/*
 * Turns a CSN JSON node for a simple, enum or array-item type into a CdsTypeBuilder, and turns
 * default-value JSON into Java values. read first unwraps "items". It then scans each property
 * once to collect length, precision, scale and srid, the enum flag, whether kind is "type", and
 * the default. Unknown properties that are not annotations are reported to the issue collector.
 * Finally it returns one of four results: an undefined builder, an enum via CdsEnumTypeReader, a
 * named type definition, or a plain simple type built from the base type. defaultValue handles
 * literal values, enum symbols ("#") and $now refs, and throws for anything else.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.impl.CdsModelReader.Config;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollector;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollectorFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CdsSimpleTypeReader {

	private static final IssueCollector issueCollector = IssueCollectorFactory.getIssueCollector(CdsSimpleTypeReader.class);

	private CdsSimpleTypeReader() {}

	public static CdsTypeBuilder<CdsSimpleType> read(Config config, String qualifiedName, String name,
			JsonNode jsonType) {
		
		// Array types carry their element type under "items". The item node is read recursively in
		// place of the outer node, so only the item type's properties count.
		if (jsonType.has("items")) {
			JsonNode jsonNode = jsonType.get("items");
			return read(config, qualifiedName, name, jsonNode);
		}

		Iterator<Entry<String, JsonNode>> fields = jsonType.fields();
		Map<String, Object> properties = new HashMap<>();
		boolean isTypeDefinition = false;
		boolean isEnum = false;
		while (fields.hasNext()) {
			String property = fields.next().getKey();
			JsonNode value = jsonType.get(property);
			switch (property) {
				case "type":
					break;
				case "enum":
					isEnum = true;
					break;
				case "length":
				case "precision":
				case "scale":
				case "srid":
					// These facets are stored as ints; Jackson's asInt gives 0 when the value
					// cannot be read as a number.
					properties.put(property, value.asInt());
					break;
				case "kind":
					// Only kind "type" marks a type definition. Any other kind leaves the flag
					// false, which later makes the qualified name fall back to the base type name.
					isTypeDefinition = value.asText().equals("type");
					break;
				case "default":
					// The default is stored only when "kind":"type" was visited earlier in the
					// field iteration, because the flag is set as fields are read. Control then
					// falls through to the following cases and reaches their break.
					if(isTypeDefinition) {
						Object v = defaultValue(value);
						properties.put(property, v);
					}

				/**
				 *  do not read out these properties or we will
				 *  fail with an unexpected property below
				 */
				case "key":
				case "virtual":
				case "cardinality":
				case "on":
				case "value":
				case "foreignKeys":
				case "keys":
				case "redirected":
				case "origin":
				case "notNull":
				case "doc":
				case "cds.localized":
				case "localized":
				case "$inferred":
				case "target":
					break;
				default:
					// Keys accepted by CdsAnnotationReader.isAnnotation are read separately
					// further down. Any other key is only reported and does not stop reading.
					if (!CdsAnnotationReader.isAnnotation(property)) {
						issueCollector.unrecognized(qualifiedName, "The type '%s' contains an unrecognized property '%s'.",
								qualifiedName, property);
					}
			}
		}

		if (! jsonType.has("type")) {
			// Without a type, the result depends on value.val. If it is absent, undefined()
			// records a warning first; if it is present, the untyped builder is returned without a
			// warning.
			if(! jsonType.path("value").has("val")) {
				return undefined(qualifiedName);
			}
			//sometimes the type is missing in case of val => no Java type is assigned
			return CdsSimpleTypeBuilder.undefined();
		}
		String type = jsonType.get("type").asText();
		CdsBaseType baseType = CdsBaseType.cdsType(type);
		final List<CdsAnnotation<?>> annos;
		if (isTypeDefinition) {
			annos = CdsAnnotationReader.read(config, jsonType);
		} else {
			annos = Collections.emptyList();
			// An inline use of a base type has no name or annotations of its own, so the base type
			// name (for example cds.String) becomes the qualified name.
			qualifiedName = type;
		}

		if(isEnum) {
			return CdsEnumTypeReader.read(config,
					jsonType.get("enum"),
					annos,
					qualifiedName,
					name,
					baseType,
					properties);
		}

		if (isTypeDefinition) {
			return CdsSimpleTypeBuilder.typeDefinition(annos, qualifiedName, name, baseType, properties);
		}
		

		return CdsSimpleTypeBuilder.simpleType(baseType, properties);
	}

	/**
	 * Records a warning under the given name before returning the untyped builder.
	 */
	static CdsSimpleTypeBuilder undefined(String name) {
		issueCollector.warning(name, "Element is missing type. Please add the element type in the CDS model, "
				+ "this element is resolved to the Java type 'Object'.");
		return CdsSimpleTypeBuilder.undefined();
	}

	@SuppressWarnings("null")
	public static Object defaultValue (JsonNode value) {
		if(value == null){
			return null;
		}

		// A "val" node is parsed as a CQN value. A null literal gives null and other literals give
		// their Java value; any other kind of value drops through to the exception.
		if(value.has("val")){
			CqnValue val = TokenParser.parseValue(value);
			if (val.isNullValue())
				return null;

			if (val.isLiteral())
				return val.asLiteral().value();
		} else if(value.has("#")) {
				// An enum symbol reference such as {"#":"open"} becomes an EnumeralName holding
				// "open".
				return new EnumeralName(value.get("#").asText());
		} else if(isNow(value)) {
			return "$now";
		}

		throw unexpectedDefault(value);
	}

	private static boolean isNow(JsonNode value) {
		if(value.has("ref")){
			// Only the first ref segment is checked, case-insensitively, so both {"ref":["$now"]}
			// and {"ref":["$NOW"]} yield "$now".
			String root = value.get("ref").get(0).asText();
			if("$now".equalsIgnoreCase(root)) {
				return true;
			}
		}
		return false;
	}

	private static RuntimeException unexpectedDefault(JsonNode value) {
		return new IllegalStateException("Unexpected default value: " + 
				value.asText()); 
	}
}
