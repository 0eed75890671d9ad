/*
 * Binds a parameter name token to its value expression.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IParameterBinding extends ISourceRange {

	Token getNameToken();
	void setNameToken(Token value);

	IExpression getValue();
	void setValue(IExpression value);
	
}
