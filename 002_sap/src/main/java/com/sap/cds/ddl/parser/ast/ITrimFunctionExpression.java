/*
 * Trim function expression with settable tokens for the from keyword and trim position, plus the
 * expression to remove.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface ITrimFunctionExpression extends IFuncExpression {

	Token getFromKeyword();

	void setFromKeyword(Token token);

	IExpression getRemoveString();

	void setRemoveString(IExpression removeString);

	Token getTrimPosition();

	void setTrimPosition(Token trimPosition);

}
