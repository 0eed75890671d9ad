package com.sap.cds.ql.cqn;

/**
 * A boolean literal, which is also a predicate.
 */
public interface CqnBooleanLiteral extends CqnLiteral<Boolean>, CqnPredicate {

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
