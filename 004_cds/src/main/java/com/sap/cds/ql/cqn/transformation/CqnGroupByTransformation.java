package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnElementRef;

import java.util.List;

/**
 * Groups the rows by dimensions and applies transformations to each group.
 */
public interface CqnGroupByTransformation extends CqnTransformation {

	List<CqnElementRef> dimensions();

	List<CqnTransformation> transformations();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
