package com.sap.rnd.syntaxcoloring.synchronous.internal;

import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IRndParser;

/**
 * An internal parser role used for synchronous syntax coloring.
 */
public interface ISynchronousColoringParser extends IRndParser {

	/**
	 * Returns the byte code this parser holds for synchronous coloring runs.
	 */
	public IByteCode getCachedByteCode();

	/**
	 * Tells whether the previous source coloring run ended with a timeout.
	 */
	boolean lastParseSourceRunHadTimeout();
}
