package com.sap.cds.ql.cqn.transformation;

/**
 * Keeps the descendants of the start nodes.
 */
public interface CqnDescendantsTransformation extends CqnHierarchySubsetTransformation {

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
