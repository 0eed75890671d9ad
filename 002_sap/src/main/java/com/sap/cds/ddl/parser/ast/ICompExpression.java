package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * A comparison expression has a left and a right expression and an operator to compare the expressions.
 */
public interface ICompExpression extends IExpression {

	/**
	 * Return type.
	 *
	 * @return type
	 */
	String getType();

	/**
	 * Return type token.
	 *
	 * @return the token. May return null
	 */
	Token getTypeToken();

	/**
	 * Sets the token that getTypeToken returns, which may be null. getType gives the type as a
	 * plain string.
	 */
	void setTypeToken(Token typeToken);

	/**
	 * Return left side.
	 *
	 * @return expression
	 */
	IExpression getLeft();

	/**
	 * Sets the left expression.
	 *
	 * @param left
	 *            the left expression
	 */
	void setLeft(IExpression left);

	/**
	 * Return right side.
	 *
	 * @return expression
	 */
	IExpression getRight();

	/**
	 * Sets the right expression.
	 *
	 * @param right
	 *            the right expression
	 */
	void setRight(IExpression right);

} // ICompExpression
