/*
 * Base of the type builders. isStructured and isArrayed answer false here, so a subclass for
 * another kind of type can report that kind before build() is called.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsType;

import java.util.List;

/**
 * Base of the builders of types.
 */
public abstract class CdsTypeBuilder<T extends CdsType> extends CdsDefinitionBuilder<T> {

	protected CdsTypeBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName, String name) {
		super(annotations, qualifiedName, name);
	}

	public boolean isStructured() {
		return false;
	}

	public boolean isArrayed() {
		return false;
	}

}
