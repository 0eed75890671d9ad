package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * The AtomicExpression is the expression type for all types of singular content.
 */

public interface IAtomicExpression extends IExpression {

	/**
	 * Return table name.
	 *
	 * @return The name.
	 */
	String getTableName();

	/**
	 * Get the token representing the table name of this expression, if any. May be null!
	 *
	 * @return the token.
	 */
	Token getTableNameToken();

	/**
	 * Set the token representing the table name of this expression.
	 *
	 * @param t
	 *            the token.
	 */
	void setTableNameToken(Token t);

	/**
	 * Return identifier.
	 *
	 * @return The identifier.
	 */
	String getIdentifier();

	/**
	 * @return the identifier token
	 */
	Token getIdentifierToken();

	/**
	 * Sets the token that getIdentifierToken returns. getIdentifier gives the identifier as a
	 * string.
	 */
	void setIdentifierToken(Token t);

	/**
	 * The DDL statement linked to this expression, read and set separately from the identifier and
	 * table name.
	 */
	IDdlStatement getDdlStmt();

	void setDdlStmt(IDdlStatement d);

} // IAtomicExpression
