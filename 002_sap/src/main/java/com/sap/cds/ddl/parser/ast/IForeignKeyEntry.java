/*
 * Plain EMF object holding just a key token and an alias token, without source-range support.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.ecore.EObject;

public interface IForeignKeyEntry extends EObject {


	Token getKeyToken();
	void setKeyToken(Token value);

	Token getAliasToken();
	void setAliasToken(Token value);

}
