package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * The cast expression (cast (value as type)) in the AST.
 */
public interface ICastExpression extends IExpression, ITypeReference {

	/**
	 * Set cast value expression.
	 *
	 * @param expr
	 *            the expression
	 */
	void setValue(IExpression expr);

	/**
	 * Return cast value expression.
	 *
	 * @return value expression
	 */
	IExpression getValue();

	/**
	 * Return length restriction expression for the cast type.
	 * May be null for unrestricted types.
	 * @return The expression.
	 */
	IExpression getLengthExpression();

	/**
	 * Set length restriction expression for the cast type.
	 * @param expr The new length expression.
	 */
	void setLengthExpression(IExpression expr);

	/**
	 * Return decimals restriction expression for the cast type.
	 * @return The expression.
	 */
	IExpression getDecimalsExpression();

	/**
	 * Set decimals restriction expression for the cast type.
	 * @param expr The new decimals expression.
	 */
	void setDecimalsExpression(IExpression expr);

	/**
	 * Return preserving keyword token.
	 * The token can be used to find out if the expression contains the "preserving type" construct.
	 * @return The keyword token.
	 */
	Token getPreservingKeywordToken();

	/**
	 * Set the preserving token.
	 * @param t The new token.
	 */
	void setPreservingKeywordToken(Token t);

	/**
	 * Return type keyword token.
	 * This is used in the context of preserving types.
	 * @return The keyword token.
	 */
	Token getTypeKeywordToken();

	/**
	 * Set the keyword token.
	 * @param t The new token.
	 */
	void setTypeKeywordToken(Token t);

} // ICastExpression
