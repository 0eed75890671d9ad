package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsModel;

import java.util.List;

/**
 * Base of the builders of named definitions.
 */
public abstract class CdsDefinitionBuilder<T extends CdsDefinition> extends CdsAnnotableBuilder<T> {

	protected final String qualifiedName;
	private final String name;

	protected CdsDefinitionBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName, String name) {
		super(annotations);
		this.qualifiedName = qualifiedName;
		this.name = name;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	/**
	 * @return the name, or the last segment of the qualified name if no name was given
	 */
	public String getName() {
		if ((name == null || name.isEmpty()) && qualifiedName != null) {
			return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
		}
		return name;
	}

	@Override
	public abstract T build();

	/**
	 * Builds a definition that refers to other definitions of the model.
	 */
	public T build(CdsModel model) {
		return build();
	}

}
