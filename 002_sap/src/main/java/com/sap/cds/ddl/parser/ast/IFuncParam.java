/*
 * Function argument pairing a name token with its value expression.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IFuncParam extends ISourceRange {

	Token getName();
	void setName(Token value);

	IExpression getExpression();
	void setExpression(IExpression value);

}
