/*
 * Expression node with left and right operand expressions joined by an operator token, each
 * settable.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IArithmeticExpression extends IExpression {

	IExpression getLeft();
	void        setLeft(IExpression left);

	IExpression getRight();
	void        setRight(IExpression right);

	Token       getOperator();
	void        setOperator(Token operator);

} // IArithmeticExpression
