/*
 * Builds an enum type from a base type and a map from enumeral names to their JSON nodes. Each
 * build() call creates a new implementation, which turns every entry into an enumeral with its
 * annotations and value.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsEnumType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CdsEnumTypeBuilder<T> extends CdsSimpleTypeBuilder {
	private Map<String, JsonNode> values;
	private final CdsModelReader.Config config;

	public CdsEnumTypeBuilder(CdsModelReader.Config config, List<CdsAnnotation<?>> annotations, String qualifiedName, String name, CdsBaseType cdsType,
			Map<String, Object> properties, Map<String, JsonNode> values) {
		super(annotations, qualifiedName, name, cdsType, properties);
		this.values = values;
		this.config = config;
	}

	@Override
	public CdsEnumType<T> build() {
		return new CdsEnumTypeImpl<>(config, annotations, qualifiedName, getName(), cdsType, properties, values);
	}

	private static class CdsEnumTypeImpl<T> extends CdsSimpleTypeDefinition implements CdsEnumType<T> {

		private final Map<String, Enumeral<T>> values = new HashMap<>();

		private CdsEnumTypeImpl(CdsModelReader.Config config, Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name,
				CdsBaseType cdsType, Map<String, Object> properties, Map<String, JsonNode> values) {
			super(annotations, qualifiedName, name, cdsType, properties);
			values.forEach((key, value) -> this.values.put(key, new CdsEnumeralImpl<>(CdsAnnotationReader.read(config, value), key, getVal(value, key, cdsType))));
		}

		@SuppressWarnings("unchecked")
		private T getVal(JsonNode value, String defaultValue, CdsBaseType type) {
			JsonNode valNode = value.get("val");
			// when no 'val' is set, the enumeral's name is used as its value
			if (valNode != null) {
				return (T) TokenParser.value(valNode, type);
			} else {
				return (T) defaultValue;
			}
		}

		@Override
		public Map<String, Enumeral<T>> enumerals() {
			return values;
		}
	}

}
