/*
 * Declares the EMF model contract for a shape definition: a name, a metaclass string with its
 * resolved EClass, a condition string, property layout sets, and hooks that match an element and
 * resolve metadata against a package.
 */
package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public interface IAbstractShapeDefinition extends EObject {
	String getName();

	void setName(String value);

	String getMetaclass();

	void setMetaclass(String value);

	EClass getEMetaclass();
	
	EList<IPropertyLayoutSet> getPropertyContents();

	String getCondition();

	void setCondition(String value);
	
	boolean applyTo(Object element);
	
	String resolveMetadata(EPackage ePackage, IMetadataResolver metadataResolver);
}
