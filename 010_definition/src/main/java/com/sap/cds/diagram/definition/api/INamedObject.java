package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of IDiagramDefinitionRoot: an object with a name.
 */
public interface INamedObject extends EObject {
	String getName();

	void setName(String value);
}
