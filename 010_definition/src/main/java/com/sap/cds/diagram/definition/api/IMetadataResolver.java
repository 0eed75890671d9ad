package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Resolves the feature expressions of a diagram definition against a metamodel.
 */
public interface IMetadataResolver extends EObject {
	Object resolveFeatureExpression(EClass parentClass, String featureExpression, String errorMessage);

	IStructuralFeatureExpression getFeatureExpression(IPropertyLayoutItem binding);

	EClass getReferenceType(IReferenceBinding binding, Object feature);
}
