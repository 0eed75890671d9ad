/*
 * Declares the diagram wrapper of a parser association declaration. It has settable links to that
 * parser node and to a target proxy statement, plus a list of the parser data sources it
 * references.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IDiagramAssociationDeclaration extends EObject {
	public abstract IAssociationDeclaration getAssociationDeclaration();

	public abstract void setAssociationDeclaration(IAssociationDeclaration associationDeclaration);

	EList<IDataSource> getReferencedDataSources();

	public abstract IDiagramProxyStatement getTargetProxy();

	public abstract void setTargetProxy(IDiagramProxyStatement targetProxy);

}
