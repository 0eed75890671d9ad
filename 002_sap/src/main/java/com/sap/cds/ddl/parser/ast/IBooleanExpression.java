package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

/**
 * The Boolean Expression consists of a list of condition expressions
 * connected by a boolean operator (see {@link BooleanType}).
 */
public interface IBooleanExpression extends IExpression {

	/**
	 * Return type
	 *
	 * @return the type.
	 */
	BooleanType getType();

	/**
	 * Set the type.
	 *
	 * @param t
	 *            the new type.
	 */
	void setType(BooleanType t);

	/**
	 * Return expressions.
	 *
	 * @return The list.
	 */
	EList<IExpression> getConditions();

	/**
	 * Return open bracket.
	 *
	 * @return The token of the bracket, or null.
	 */
	Token getOpenBracket();

	/**
	 * Set open bracket.
	 *
	 * @param t
	 *            the bracket token.
	 */
	void setOpenBracket(Token t);

	/**
	 * Return close bracket.
	 *
	 * @return The token of the bracket, or null.
	 */
	Token getCloseBracket();

	/**
	 * Set close bracket.
	 *
	 * @param t
	 *            Token.
	 */
	void setCloseBracket(Token t);

	/**
	 * Add an expression to the list of conditions
	 *
	 * @param condition
	 *            is the conditional expression to add
	 */
	void addConditionExpression(IExpression condition);

} // IBooleanExpression
