/*
 * Diagram parameter as an EMF object that exposes only a read-only name.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramParameter extends EObject {

	public String getName();

}
