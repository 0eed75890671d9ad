/*
 * Skip step with a long row count, dispatched to the skip overload of CqnTransformationVisitor.
 */
package com.sap.cds.ql.cqn.transformation;

/**
 * Skips the first rows.
 */
public interface CqnSkipTransformation extends CqnTransformation {

	long skip();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
