package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnElementRef;

import java.util.Map;

/**
 * Keeps the top levels of a hierarchy, some nodes expanded further.
 */
public interface CqnTopLevelsTransformation extends CqnTransformation {

	String hierarchyQualifier();

	CqnElementRef nodeProperty();

	/**
	 * @return the number of levels, negative for all
	 */
	long levels();

	/**
	 * @return the node ids with the number of levels to expand below them
	 */
	Map<Object, Long> expandLevels();

	@Override
	default void accept(CqnTransformationVisitor visitor) {
		visitor.visit(this);
	}

}
