/*
 * Wraps an element definition and replaces only its type with the model's overlay. Every other
 * property, including annotations through the parent, is read from the base element.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsType;

import java.util.Optional;

class CdsElementDefinitionOverlay extends CdsAnnotatableOverlay implements CdsElementDefinition {

	private final CdsElementDefinition base;
	/**
	 * Model used to turn the raw element type into its overlay.
	 */
	private final CdsModelOverlay model;

	CdsElementDefinitionOverlay(CdsModelOverlay model, CdsElementDefinition base) {
		super(base);
		this.model = model;
		this.base = base;
	}

	@Override
	public String getName() {
		return base.getName();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends CdsType> T getType() {
		// Cast is unchecked, so a wrong T chosen by the caller fails with ClassCastException at
		// the call site.
		CdsType baseType = base.getType();
		return (T) model.getOverlay(baseType);
	}

	@Override
	public boolean isKey() {
		return base.isKey();
	}

	@Override
	public boolean isVirtual() {
		return base.isVirtual();
	}

	@Override
	public boolean isUnique() {
		return base.isUnique();
	}

	@Override
	public boolean isNotNull() {
		return base.isNotNull();
	}

	@Override
	public boolean isLocalized() {
		return base.isLocalized();
	}

	@Override
	public Optional<Object> defaultValue() {
		return base.defaultValue();
	}

	@Override
	public Optional<String> getDoc() {
		return base.getDoc();
	}

	@Override
	public Optional<CqnValue> getExpression() {
		return base.getExpression();
	}
}
