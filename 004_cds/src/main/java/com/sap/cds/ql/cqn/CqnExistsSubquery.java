/*
 * Exists test; accept visits only itself, not the subquery.
 */
package com.sap.cds.ql.cqn;

public interface CqnExistsSubquery extends CqnPredicate {

	CqnSelect subquery();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
