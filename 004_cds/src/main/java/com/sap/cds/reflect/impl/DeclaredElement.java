/*
 * Binds an element definition to the type that declares it, so one definition can appear in
 * several types as distinct CdsElement values. All element properties are delegated to the wrapped
 * definition; only the declaring type is held here. Equality and hash code use the element name
 * plus the declaring type's qualified name, and the other side of equals may be any CdsElement
 * implementation.
 */
package com.sap.cds.reflect.impl;

import com.google.common.base.Objects;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsType;

import java.util.Optional;
import java.util.stream.Stream;

public class DeclaredElement implements CdsElement {
	private final CdsDefinition declaringType;
	private final CdsElementDefinition element;

	public DeclaredElement(CdsDefinition declaringType, CdsElementDefinition element) {
		super();
		this.declaringType = declaringType;
		this.element = element;
	}

	@Override
	public Optional<String> getDoc() {
		return element.getDoc();
	}

	@Override
	public String getName() {
		return element.getName();
	}

	@Override
	public Stream<CdsAnnotation<?>> annotations() {
		return element.annotations();
	}

	@Override
	public <T extends CdsType> T getType() {
		return element.getType();
	}

	@Override
	public <T> Optional<CdsAnnotation<T>> findAnnotation(String name) {
		return element.findAnnotation(name);
	}

	@Override
	public boolean isKey() {
		return element.isKey();
	}

	@Override
	public boolean isVirtual() {
		return element.isVirtual();
	}

	@Override
	public boolean isUnique() {
		return element.isUnique();
	}
	@Override
	public boolean isNotNull() {
		return element.isNotNull();
	}

	@Override
	public boolean isLocalized() {
		return element.isLocalized();
	}

	@Override
	public Optional<Object> defaultValue() {
		return element.defaultValue();
	}

	@Override
	public Optional<CqnValue> getExpression() {
		return element.getExpression();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends CdsDefinition> T getDeclaringType() {
		return (T) declaringType;
	}

	@Override
	public String toString() {
		return element.getName();
	}

	/**
	 * Two wrappers of different definitions are equal when the names and the declaring types'
	 * qualified names match. For example, title in my.Books equals any other title element whose
	 * declaring type is my.Books.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (! (object instanceof CdsElement))
			return false;
		CdsElement elementToCompare = (CdsElement) object;
		return elementToCompare.getName().equals(element.getName()) &&
				this.getDeclaringType().getQualifiedName().equals(elementToCompare.getDeclaringType().getQualifiedName());
	}

	@Override
	public int hashCode() {
		// Guava's Objects.hashCode over the same two values keeps hashCode consistent with equals.
		return Objects.hashCode(element.getName(), this.getDeclaringType().getQualifiedName());
	}
}
