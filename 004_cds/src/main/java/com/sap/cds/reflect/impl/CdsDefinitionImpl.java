/*
 * Stores a built definition's qualified name and optional name and derives its simple name and
 * qualifier from them. When no name is given, the simple name is taken from the qualified name.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsDefinition;

import java.util.Collection;

/**
 * Base of the built definitions: qualified name, name and qualifier.
 */
public abstract class CdsDefinitionImpl extends CdsAnnotatableImpl implements CdsDefinition {

	private final String qualifiedName;
	private final String name;

	protected CdsDefinitionImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name,
			String doc) {
		super(annotations, doc);
		this.qualifiedName = qualifiedName;
		this.name = name;
	}

	@Override
	public String getQualifiedName() {
		return qualifiedName;
	}

	@Override
	public String getName() {
		// For example, "my.bookshop.Books" with an empty name gives "Books", and a qualified name
		// without dots is returned whole.
		if ((name == null || name.isEmpty()) && qualifiedName != null) {
			return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
		}
		return name;
	}

	@Override
	public String getQualifier() {
		String n = getName();
		// The qualifier is cut off by length: "my.bookshop.Books" with name "Books" gives
		// "my.bookshop", while "Books" alone gives "".
		if (qualifiedName == null || n == null || qualifiedName.length() <= n.length()) {
			return "";
		}
		return qualifiedName.substring(0, qualifiedName.length() - n.length() - 1);
	}

	@Override
	public String toString() {
		// Returns null when no qualified name was set.
		return qualifiedName;
	}

}
