package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsSimpleType;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A simple type: a built-in type, or a named type definition based on one, with properties such
 * as length, precision and scale.
 */
public class CdsSimpleTypeDefinition extends CdsDefinitionImpl implements CdsSimpleType {

	private final CdsBaseType type;
	private final Map<String, Object> properties;

	protected CdsSimpleTypeDefinition(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name,
			CdsBaseType type, Map<String, Object> properties) {
		super(annotations, qualifiedName, name, null);
		this.type = type;
		this.properties = properties == null ? Collections.emptyMap() : properties;
	}

	@Override
	public CdsBaseType getType() {
		return type;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(String property) {
		return (T) properties.get(property);
	}

}
