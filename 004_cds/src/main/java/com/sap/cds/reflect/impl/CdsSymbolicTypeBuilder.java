package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.CdsVisitor;

import java.util.Collections;

/**
 * Builds symbolic types, which stand for another type: $self stands for the entity an operation
 * is bound to.
 */
public class CdsSymbolicTypeBuilder extends CdsTypeBuilder<CdsType> {

	public static final CdsSymbolicTypeBuilder SELF = new CdsSymbolicTypeBuilder("$self");

	private final CdsType type;

	private CdsSymbolicTypeBuilder(String name) {
		super(Collections.emptyList(), name, name);
		this.type = new SymbolicType(name);
	}

	@Override
	public CdsType build() {
		return type;
	}

	private static class SymbolicType extends CdsDefinitionImpl implements CdsType {

		private SymbolicType(String name) {
			super(Collections.emptyList(), name, name, null);
		}

		@Override
		public boolean isSymbolicType() {
			return true;
		}

		@Override
		public void accept(CdsVisitor visitor) {
			// no visit method for symbolic types
		}
	}

}
