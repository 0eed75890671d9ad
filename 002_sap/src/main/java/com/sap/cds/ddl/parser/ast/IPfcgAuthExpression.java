/*
 * Expression node with an EMF list of element expressions, operator, aspect-keyword and pfcgAuth
 * keyword tokens, plus a second element list and an object-name getter.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IPfcgAuthExpression extends IExpression {



	EList<IExpression> getElements();

	Token getOperatorToken();
	void setOperatorToken(Token value);

	Token getAspectKeywordToken();
	void setAspectKeywordToken(Token value);

	Token getPfcgAuthKeywordToken();
	void setPfcgAuthKeywordToken(Token value);

	/**
	 * Separate from getElements; how the two lists relate is left to the implementation.
	 */
	public EList<IExpression> getPfcgAuthElements();

	public String getPfcgAuthObjName();
}
