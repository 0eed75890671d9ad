/*
 * Range test; accept visits value, low and high in that order, then the predicate.
 */
package com.sap.cds.ql.cqn;

public interface CqnBetweenPredicate extends CqnPredicate {

	CqnValue value();

	CqnValue low();

	CqnValue high();

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		low().accept(visitor);
		high().accept(visitor);
		visitor.visit(this);
	}

}
