/*
 * Logical not; accept visits the inner predicate first, then this one.
 */
package com.sap.cds.ql.cqn;

public interface CqnNegation extends CqnPredicate {

	CqnPredicate predicate();

	@Override
	default void accept(CqnVisitor visitor) {
		predicate().accept(visitor);
		visitor.visit(this);
	}

}
