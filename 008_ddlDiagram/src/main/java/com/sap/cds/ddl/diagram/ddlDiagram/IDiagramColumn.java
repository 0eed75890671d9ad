/*
 * Diagram column as an EMF object: a read-only name, a settable Boolean selection flag that can be
 * null, and a live list of path expressions.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IPathExpression;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IDiagramColumn extends EObject {

	public String getName();

	public Boolean getSelected();

	public void setSelected(Boolean selected);

	public EList<IPathExpression> getExpressions();

}
