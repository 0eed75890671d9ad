package com.sap.cds.ddl.parser.ast;

/**
 * Represents the between expression (a between b and c) in the AST.
 */
public interface IBetweenExpression extends IExpression {

	/**
	 * Returns the expression which should be compared.
	 *
	 * @return the expression
	 */
	public IExpression getLeft();

	/**
	 * Sets the expression which should be compared.
	 *
	 * @param left
	 *            the new expression
	 */
	public void setLeft(IExpression left);

	/**
	 * Returns the lower limit of this between expression.
	 *
	 * @return the lower limit expression
	 */
	public IExpression getLower();

	/**
	 * Sets the lower limit of this between expression.
	 *
	 * @param lower
	 *            the new limit expression
	 */
	public void setLower(IExpression lower);

	/**
	 * Returns the upper limit of this between expression.
	 *
	 * @return the upper limit expression
	 */
	public IExpression getUpper();

	/**
	 * Sets the upper limit of this between expression.
	 *
	 * @param upper
	 *            the new limit expression
	 */
	public void setUpper(IExpression upper);

} // IBetweenExpression
