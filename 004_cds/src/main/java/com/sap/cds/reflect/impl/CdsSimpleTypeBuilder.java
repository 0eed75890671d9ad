package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsSimpleType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds simple types: built-in types, named type definitions and the undefined type of elements
 * without a type.
 */
public class CdsSimpleTypeBuilder extends CdsTypeBuilder<CdsSimpleType> {

	private static final CdsSimpleType UNDEFINED = new CdsSimpleTypeDefinition(Collections.emptyList(), "", "", null,
			null);

	protected final CdsBaseType cdsType;
	protected final Map<String, Object> properties;

	protected CdsSimpleTypeBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName, String name,
			CdsBaseType cdsType, Map<String, Object> properties) {
		super(annotations, qualifiedName, name);
		this.cdsType = cdsType;
		this.properties = properties;
	}

	/**
	 * @return the built-in type
	 */
	public static CdsSimpleType simpleType(CdsBaseType type) {
		return simpleType(type, Collections.emptyMap()).build();
	}

	/**
	 * @return a builder of the built-in type with the given properties
	 */
	public static CdsSimpleTypeBuilder simpleType(CdsBaseType type, Map<?, ?> properties) {
		return new CdsSimpleTypeBuilder(Collections.emptyList(), type.cdsName(), "", type, copy(properties));
	}

	/**
	 * @return a builder of a named type definition
	 */
	public static CdsTypeBuilder<CdsSimpleType> typeDefinition(List<CdsAnnotation<?>> annotations,
			String qualifiedName, String name, CdsBaseType type, Map<String, Object> properties) {
		return new CdsSimpleTypeBuilder(annotations, qualifiedName, name, type, properties);
	}

	/**
	 * @return a builder of the type of elements without a type
	 */
	public static CdsSimpleTypeBuilder undefined() {
		return new CdsSimpleTypeBuilder(Collections.emptyList(), "", "", null, Collections.emptyMap()) {
			@Override
			public CdsSimpleType build() {
				return UNDEFINED;
			}
		};
	}

	/**
	 * @return the type of elements without a type
	 */
	public static CdsSimpleType undefinedType() {
		return UNDEFINED;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> copy(Map<?, ?> properties) {
		return new HashMap<>((Map<String, Object>) properties);
	}

	@Override
	public CdsSimpleType build() {
		return new CdsSimpleTypeDefinition(annotations, qualifiedName, getName(), cdsType, properties);
	}

}
