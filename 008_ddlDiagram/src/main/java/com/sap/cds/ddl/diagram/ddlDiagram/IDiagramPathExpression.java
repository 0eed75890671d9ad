/*
 * Links a parsed path expression to what it stands for in the diagram: the association it runs
 * through, its path target and the diagram column it ends at. Each of these is held as a
 * separately settable reference.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IPathTarget;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramPathExpression extends EObject {

	public IDataSourceAssociation getDataSourceAssociation();

	public void setDataSourceAssociation(IDataSourceAssociation dataSourceAssociation);

	public IPathExpression getPathExpression();

	public void setPathExpression(IPathExpression pathExpression);

	public IPathTarget getTarget();

	public void setTarget(IPathTarget pathTarget);

	public IDiagramColumn getDataSourceColumn();

	public void setDataSourceColumn(IDiagramColumn dataSourceColumn);
	
}
