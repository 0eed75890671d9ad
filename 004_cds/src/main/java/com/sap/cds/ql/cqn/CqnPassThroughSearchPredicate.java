package com.sap.cds.ql.cqn;

/**
 * A search expression that is handed to the data store as it is.
 */
public interface CqnPassThroughSearchPredicate extends CqnPredicate {

	String searchString();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
