/*
 * Search by a term string; accept visits only itself.
 */
package com.sap.cds.ql.cqn;

public interface CqnSearchTermPredicate extends CqnPredicate {

	String searchTerm();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
