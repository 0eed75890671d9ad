/*
 * View column name node with a settable name token and a name string.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.ecore.EObject;

public interface IViewColumnName extends EObject {

	Token getNameToken();

	void setNameToken(Token nameTokenRef);

	String getName();

}
