/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** Maps token names to their numbers. */
public interface ITokenIndexResolver {
	/** The number of the named token, or -1 when the table has no such token. */
	short getTokenIndex(String name);

	/** The number of the identifier token #ID#. */
	int getActualNUMID();
}
