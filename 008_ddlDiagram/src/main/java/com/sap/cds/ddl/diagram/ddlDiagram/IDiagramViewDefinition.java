/*
 * Wraps a parsed view definition and offers one call that retrieves columns for all of its data
 * sources under a progress monitor.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IViewDefinition;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public interface IDiagramViewDefinition extends EObject {

	public IViewDefinition getViewDefinition();

	public void setViewDefinition(IViewDefinition viewDefinition);

	public void retrieveColumnsForAllDataSources(IProgressMonitor monitor);

}
