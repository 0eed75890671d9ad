/*
 * EMF object with a settable id token and a getter-only string id.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.ecore.EObject;

public interface IIdentifiedDeclaration extends EObject {

	String getId();


	Token getIdToken();
	void setIdToken(Token value);

}
