/*
 * Path node with two EMF entry lists, abstract and plain, that renders itself as a string.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPathDeclaration extends EObject {


	EList<IAbstractPathEntry> getPathEntries();
	EList<IPathEntry> getEntries();
	/**
	 * Boxed Integer, so the stored index may be null rather than a number.
	 */
	Integer getLastNamespaceComponentIndex();
	void setLastNamespaceComponentIndex(Integer lastNamespaceComponentIndex);
	String getPathString(boolean inclPathMode);
}
