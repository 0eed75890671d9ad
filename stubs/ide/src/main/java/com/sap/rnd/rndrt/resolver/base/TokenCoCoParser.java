/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt.resolver.base), which
 * is not available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt.resolver.base;

import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IParserScanner;

/** A parser with token code completion modes. */
public class TokenCoCoParser extends Parser {

	/** NONE: plain parse; GEN: parse building the result; UNIQUE: completion at the cursor. */
	public enum CompletionModes {
		COMPL_MODE_NONE(0), COMPL_MODE_GEN(1), COMPL_MODE_UNIQUE(2);

		private final int value;

		private CompletionModes(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static CompletionModes parse(int value) {
			for (CompletionModes mode : values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			return COMPL_MODE_NONE;
		}
	}

	private int complMaxKeywords = 1;

	public TokenCoCoParser(IByteCode byteCode, IParserScanner scanner) {
		super(byteCode, scanner);
	}

	/** The most keywords one proposal may chain; this engine proposes one token a path. */
	public void setComplMaxKeywords(int max) {
		complMaxKeywords = max;
	}

	public int getComplMaxKeywords() {
		return complMaxKeywords;
	}
}
