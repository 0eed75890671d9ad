package com.sap.cds.ql.cqn.transformation;

/**
 * A step of a select's transformation pipeline (as in OData's $apply).
 */
public interface CqnTransformation {

	void accept(CqnTransformationVisitor visitor);

}
