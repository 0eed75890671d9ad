package com.sap.cds.ql.cqn.transformation;

/**
 * Keeps the ancestors of the start nodes.
 */
public interface CqnAncestorsTransformation extends CqnHierarchySubsetTransformation {

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
