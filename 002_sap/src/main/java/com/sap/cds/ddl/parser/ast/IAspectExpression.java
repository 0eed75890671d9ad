/*
 * Expression node holding the aspect keyword token and the aspect name token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IAspectExpression extends IExpression {

	Token getAspectKeyword();
	void  setAspectKeyword(Token t);

	Token getAspectName();
	void  setAspectName(Token t);

} // IAspectExpression
