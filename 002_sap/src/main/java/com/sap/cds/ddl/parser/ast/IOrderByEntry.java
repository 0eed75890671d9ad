/*
 * Order-by item: a sort expression with tokens for the sort direction, the nulls keyword and its
 * first-or-last choice, each set independently.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IOrderByEntry extends ISourceRange {



	IExpression getExpression();
	void setExpression(IExpression value);

	Token getOrderSequenceToken();
	void setOrderSequenceToken(Token value);

	Token getNullsToken();
	void setNullsToken(Token value);

	Token getNullsFirstLastToken();
	void setNullsFirstLastToken(Token value);

}
