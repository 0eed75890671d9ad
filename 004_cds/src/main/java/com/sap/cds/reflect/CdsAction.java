package com.sap.cds.reflect;

/**
 * An action: an operation that may change data.
 */
public interface CdsAction extends CdsOperation {

	@Override
	default CdsKind getKind() {
		return CdsKind.ACTION;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}

}
