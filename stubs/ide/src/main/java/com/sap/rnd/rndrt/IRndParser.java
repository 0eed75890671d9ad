/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

import java.util.List;

/** A parser as seen by editors: scanning, parsing for colouring and keyword completion. */
public interface IRndParser {
	List<Token> tokenize(IPadFileResolver resolver, String source);

	List<Token> parseSource(IPadFileResolver resolver, String source);

	List<String> getCompletions(IPadFileResolver resolver, String source, int line, int column);
}
