package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

/**
 * Represents a cardinality restriction.
 *
 */
public interface ICardinalityRestriction extends ISourceRange {

	/**
	 * Return cardinality value token.
	 * @return value token
	 */
	Token getValue();

	/**
	 * Set cardinality value token.
	 * @param value value token
	 */
	void setValue(Token value);

	/**
	 * Return colon token.
	 * @return the colon token
	 */
	Token getColon();

	/**
	 * Set colon token.
	 * @param colon the colon token
	 */
	void setColon(Token colon);
} // ICardinalityRestriction
