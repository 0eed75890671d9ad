package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnPredicate;

/**
 * Keeps the rows that match a predicate.
 */
public interface CqnFilterTransformation extends CqnTransformation {

	CqnPredicate filter();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
