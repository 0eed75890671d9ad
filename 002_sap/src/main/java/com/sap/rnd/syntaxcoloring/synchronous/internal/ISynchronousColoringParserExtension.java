package com.sap.rnd.syntaxcoloring.synchronous.internal;

import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.Token;

import java.util.List;

/**
 * An extension for parsers used in synchronous syntax coloring.
 */
public interface ISynchronousColoringParserExtension {

	/**
	 * Parses a sub-range of the given tokens, starting at startingToken and
	 * covering tokenCount tokens.
	 */
	List<Token> parseTokens(IPadFileResolver resolver, List<Token> tokens, int startingToken, int tokenCount);
}
