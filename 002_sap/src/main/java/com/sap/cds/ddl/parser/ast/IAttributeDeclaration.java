package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * An attribute declaration declares a named attribute.
 */
public interface IAttributeDeclaration extends IElementDeclaration {

	/**
	 * Get the length token.
	 * @return Return the token.
	 */
	Token getLengthToken();

	/**
	 * Set the length token.
	 * @param  t New token.
	 */
	void  setLengthToken(Token t);

	/**
	 * Get the decimals token.
	 * @return Return the token.
	 */
	Token getDecimalsToken();

	/**
	 * Set the decimals token.
	 * @param  t New token.
	 */
	void  setDecimalsToken(Token t);

} // IAttributeDeclaration
