// Stand-in for the IDE's syntax colouring library (not served by any registry): the syntax service
// of a parser. The DDL colouring creates it through an overridable factory method and reads it
// nowhere else, so it only holds the parser and whether tokens are to be kept.
package com.sap.rnd.ui.syntaxcoloring;

import com.sap.rnd.rndrt.IRndParser;

public class RndSourceSyntaxService {

	protected final IRndParser parser;
	protected final boolean storeTokens;

	public RndSourceSyntaxService(IRndParser parser, boolean storeTokens) {
		this.parser = parser;
		this.storeTokens = storeTokens;
	}
}
