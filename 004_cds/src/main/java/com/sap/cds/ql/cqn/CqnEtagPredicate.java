package com.sap.cds.ql.cqn;

/**
 * Tests an ETag element against a list of ETag values.
 */
public interface CqnEtagPredicate extends CqnInPredicate {

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		valueSet().accept(visitor);
		visitor.visit(this);
	}

}
