package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * One item in the layout of a shape. resolveMetadata binds it to the class of the drawn objects
 * and returns the error text, or null.
 */
public interface IPropertyLayoutItem extends EObject {
	AlignmentType getAlignment();

	void setAlignment(AlignmentType value);

	String resolveMetadata(EClass parentClass, IMetadataResolver resolver);

	void initialize();
}
