/*
 * Comparison expression that additionally records an escape token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface ILikeExpression extends ICompExpression {


	Token getEscapeToken();
	void setEscapeToken(Token value);

}
