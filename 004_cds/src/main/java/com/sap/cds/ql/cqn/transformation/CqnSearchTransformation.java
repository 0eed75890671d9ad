package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnPredicate;

/**
 * Keeps the rows that match a search.
 */
public interface CqnSearchTransformation extends CqnTransformation {

	CqnPredicate search();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
