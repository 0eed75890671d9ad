/*
 * EMF object collecting name tokens and view column names; add takes one token component.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface INames extends EObject {


	EList<Token> getNames();
	EList<IViewColumnName> getViewColumnNames();


	void add(Token component);
}
