package com.sap.cds.reflect;

/**
 * An event with its payload elements.
 */
public interface CdsEvent extends CdsStructuredType {

	@Override
	default CdsKind getKind() {
		return CdsKind.EVENT;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		elements().forEach(e -> e.accept(visitor));
		visitor.visit(this);
	}

}
