package com.sap.cds.ddl.parser.ast;

/**
 * ICaseWhenExpression represents the WHEN / THEN pair.
 */
public interface ICaseWhenExpression extends IExpression {

	/**
	 * Return the WHEN expression.
	 *
	 * @return The when expression.
	 */
	IExpression getWhenExpression();

	/**
	 * Set the WHEN expression.
	 *
	 * @param expr
	 *            The new WHEN expression.
	 */
	void setWhenExpression(IExpression expr);

	/**
	 * Return the THEN expression.
	 *
	 * @return The then expression.
	 */
	IExpression getThenExpression();

	/**
	 * Set the THEN expression.
	 *
	 * @param expr
	 *            The new then expression.
	 */
	void setThenExpression(IExpression expr);

} // ICaseWhenExpression
