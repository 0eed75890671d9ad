/*
 * Stores the built parameters and return type of an action or function on top of the names,
 * annotations and doc kept by CdsDefinitionImpl. parameters() streams the list in the order the
 * builder produced it. returnType() turns a null return type into an empty Optional.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsOperation;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Base of the built actions and functions.
 */
public abstract class CdsOperationImpl extends CdsDefinitionImpl implements CdsOperation {

	protected final List<CdsParameter> parameters;
	protected final CdsType returnType;

	protected CdsOperationImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name, String doc,
			List<CdsParameter> parameters, CdsType returnType) {
		super(annotations, qualifiedName, name, doc);
		this.parameters = parameters;
		this.returnType = returnType;
	}

	@Override
	public Stream<CdsParameter> parameters() {
		return parameters.stream();
	}

	@Override
	public Optional<CdsType> returnType() {
		// An operation read without "returns" gets a null return type from the builder, so this
		// Optional is empty.
		return Optional.ofNullable(returnType);
	}

}
