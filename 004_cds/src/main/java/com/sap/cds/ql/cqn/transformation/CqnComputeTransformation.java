/*
 * Compute step; each computed item is a select list value, that is, an expression with an optional
 * alias.
 */
package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnSelectListValue;

import java.util.List;

/**
 * Adds computed values to the rows.
 */
public interface CqnComputeTransformation extends CqnTransformation {

	List<CqnSelectListValue> computedItems();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
