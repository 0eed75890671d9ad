package com.sap.cds.reflect;

/**
 * A function: an operation without side effects that returns a value.
 */
public interface CdsFunction extends CdsOperation {

	default CdsType getReturnType() {
		return returnType().orElse(null);
	}

	@Override
	default CdsKind getKind() {
		return CdsKind.FUNCTION;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}

}
