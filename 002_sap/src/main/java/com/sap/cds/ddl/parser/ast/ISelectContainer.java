/*
 * EMF object holding one view select and one select set, each set separately.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EObject;

public interface ISelectContainer extends EObject {
	
	IViewSelect getSelect();
	void setSelect(IViewSelect value);
	
	IViewSelectSet getSelectSet();
	void setSelectSet(IViewSelectSet value);
}
