/*
 * Top step with a long row count, dispatched to the top overload of CqnTransformationVisitor.
 */
package com.sap.cds.ql.cqn.transformation;

/**
 * Keeps the first rows.
 */
public interface CqnTopTransformation extends CqnTransformation {

	long top();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
