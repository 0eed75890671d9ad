package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

/**
 * The ICaseExpression represents the abstract CASE {@link IExpression}. It is specialized to the simple case
 * {@link ISimpleCaseExpression} and the searched case {@link ISearchedCaseExpression}.
 */
public interface ICaseExpression extends IExpression {

	/**
	 * Return the ELSE expression. The else branch is optional.
	 *
	 * @return The else expression, may be null.
	 */
	IExpression getElseExpression();

	/**
	 * Set the else expression.
	 *
	 * @param expr
	 *            The new else expression.
	 */
	void setElseExpression(IExpression expr);

	/**
	 * Get the when / then expressions.
	 *
	 * @return The expressions. Can be empty.
	 */
	EList<ICaseWhenExpression> getWhenExpressions();

} // ICaseExpression
