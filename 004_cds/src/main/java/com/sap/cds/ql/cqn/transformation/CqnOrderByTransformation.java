/*
 * Ordering step; each sort specification pairs a value with an Order that gives the direction and
 * the null placement.
 */
package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnSortSpecification;

import java.util.List;

/**
 * Orders the rows.
 */
public interface CqnOrderByTransformation extends CqnTransformation {

	List<CqnSortSpecification> orderBy();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
