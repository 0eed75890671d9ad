/*
 * Diagram wrapper around a parsed association declaration. It adds the path expressions that use
 * the association and a proxy statement standing for the association's target.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IPathExpression;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IDiagramDataSourceAssociation extends EObject {

	/**
	 * @return the AST association declaration as parsed
	 */
	public IDataSourceAssociation getDataSourceAssociation();

	public void setDataSourceAssociation(IDataSourceAssociation dataSourceAssociation);

	public EList<IPathExpression> getExpressions();

	/**
	 * The target is a proxy statement, which resolveTargetEntity must resolve before its target
	 * statement is known.
	 */
	public IDiagramProxyStatement getTargetStmt();

	public void setTargetStmt(IDiagramProxyStatement targetStmt);

}
