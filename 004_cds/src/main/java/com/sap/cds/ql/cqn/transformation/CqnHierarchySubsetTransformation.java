package com.sap.cds.ql.cqn.transformation;

import com.sap.cds.ql.cqn.CqnElementRef;

import java.util.List;

/**
 * Keeps the ancestors or descendants in a hierarchy of the nodes selected by transformations.
 */
public interface CqnHierarchySubsetTransformation extends CqnTransformation {

	String hierarchyQualifier();

	CqnElementRef nodeProperty();

	/**
	 * @return the transformations that select the start nodes
	 */
	List<CqnTransformation> transformations();

	int distanceFromStart();

	boolean keepStart();

}
