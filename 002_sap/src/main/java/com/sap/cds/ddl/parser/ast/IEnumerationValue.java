/*
 * Enumeration entry pairing a symbol token with a literal expression as its value.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IEnumerationValue extends ISourceRange {



	Token getSymbol();
	void setSymbol(Token token);

	ILiteralExpression getLiteral();
	void setLiteral(ILiteralExpression value);
	
}
