/*
 * Diagram-side EMF object that pairs a parsed atomic expression with the data source it refers to,
 * each held as a settable reference.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IDataSource;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramAtomicExpression extends EObject {

	public IAtomicExpression getAtomicExpression();

	public void setAtomicExpression(IAtomicExpression atomicExpression);
	
	public IDataSource getDataSource();

	public void setDataSource(IDataSource refDataSource);
}
