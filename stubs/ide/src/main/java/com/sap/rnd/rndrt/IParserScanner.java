/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

import java.util.List;

/** The token source of a parser. */
public interface IParserScanner {
	List<Token> getInput();

	void setState(ScannerState state);
}
