/*
 * Aggregation step of a pipeline; the aggregates are select list values, and accept dispatches to
 * the aggregate overload.
 */
package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnSelectListValue;

import java.util.List;

/**
 * Aggregates the rows.
 */
public interface CqnAggregateTransformation extends CqnTransformation {

	List<CqnSelectListValue> aggregateExpressions();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
