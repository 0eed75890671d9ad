package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A model element that contains association declarations.
 */
public interface IAssociationContainer extends EObject {

	/**
	 * @return the list of associations in the containing declaration
	 */
	public EList<IAssociationDeclaration> getAssociations();

} // IAssociationContainer
