package com.sap.cds.reflect;

/**
 * A type of a list of values of the items type.
 */
public interface CdsArrayedType extends CdsType {

	CdsType getItemsType();

	@Override
	default boolean isArrayed() {
		return true;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}

}
