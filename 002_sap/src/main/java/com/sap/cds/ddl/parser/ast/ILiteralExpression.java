/*
 * Literal node exposing its text through getToken and its source token through getTokenToken.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface ILiteralExpression extends IExpression {




	String getToken();

	public Token getTokenToken();
	public void setTokenToken(Token value);

}
