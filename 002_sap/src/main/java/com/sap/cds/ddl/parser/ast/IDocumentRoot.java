/*
 * Top EMF object of a parsed document: one namespace declaration plus an EMF list of top-level
 * declarations.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IDocumentRoot extends EObject {

	INamespaceDeclaration getNamespace();
	void setNamespace(INamespaceDeclaration value);

	EList<ITopLevelDeclaration> getTopLevelDeclarations();

}
