package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A resolved feature expression: its text and the chain of features (or nested expressions) it
 * goes through.
 */
public interface IStructuralFeatureExpression extends EObject {
	String getExpression();

	void setExpression(String value);

	EList<EObject> getFeatures();

	EObject getLastFeature();
}
