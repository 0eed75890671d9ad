package com.sap.cds.ql.cqn;

/**
 * The negation ({@code -value}) of a numeric value.
 */
public interface CqnArithmeticNegation extends CqnExpression {

	CqnValue value();

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		visitor.visit(this);
	}

}
