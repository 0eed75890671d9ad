/*
 * Binary expression node holding left and right operand expressions and its operator token.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IConcatenationExpression extends IExpression {


	IExpression getLeft();
	void setLeft(IExpression value);

	IExpression getRight();
	void setRight(IExpression value);

	Token getOperator();
	void setOperator(Token token);

}
