/*
 * Function expression that also stores a unit token and a from-keyword token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IExtractFunctionExpression extends IFuncExpression {


	Token getUnit();
	void setUnit(Token value);

	Token getFromKeyword();
	void setFromKeyword(Token value);

}
