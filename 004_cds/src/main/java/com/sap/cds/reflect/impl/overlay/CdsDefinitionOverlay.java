/*
 * Base for overlays of named definitions. Name, qualifier, kind, doc and toString all come from
 * the wrapped definition, so an overlay identifies and prints itself like its base.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsKind;

import java.util.Optional;

abstract class CdsDefinitionOverlay extends CdsAnnotatableOverlay implements CdsDefinition {

	/**
	 * Kept here because the parent's reference is private.
	 */
	private final CdsDefinition base;

	CdsDefinitionOverlay(CdsDefinition base) {
		super(base);
		this.base = base;
	}

	@Override
	public String getQualifiedName() {
		return base.getQualifiedName();
	}

	@Override
	public String getName() {
		return base.getName();
	}

	@Override
	public String getQualifier() {
		return base.getQualifier();
	}

	@Override
	public CdsKind getKind() {
		return base.getKind();
	}

	@Override
	public Optional<String> getDoc() {
		return base.getDoc();
	}

	@Override
	public String toString() {
		return base.toString();
	}

}
