/*
 * Holds the letter-case rules the formatter applies to DDL words. Keywords are lowercase unless
 * changed, and identifiers are left as written unless changed. Both settings are mutable fields
 * with getters and setters, and a static helper produces the first-upper, rest-lower form used for
 * CamelCase.
 */
package com.sap.cds.ddl.internal.formatter;

import java.util.Locale;

public class DdlSourceFormattingStyle {
	
	/**
	 * NoChange leaves a word as written; the formatter treats a null setting the same way.
	 */
	public static enum WordFormattingEnum {
		UpperCase, LowerCase, CamelCase, NoChange
	};
	
	private WordFormattingEnum formattingKeyword = WordFormattingEnum.LowerCase;
	private WordFormattingEnum formattingIdentifier = WordFormattingEnum.NoChange;

	public DdlSourceFormattingStyle(WordFormattingEnum keywordFormatting, WordFormattingEnum identifierFormatting) {
		formattingKeyword = keywordFormatting;
		formattingIdentifier = identifierFormatting;
	}

	public DdlSourceFormattingStyle() {
	}
	
	public void setKeywordFormatting(WordFormattingEnum keywordFormatting) {
		formattingKeyword = keywordFormatting;		
	}
	
	public WordFormattingEnum getKeywordFormatting() {
		return formattingKeyword;
	}

	public void setIdentifierFormatting(WordFormattingEnum identifierFormatting) {
		formattingIdentifier = identifierFormatting;		
	}
	
	public WordFormattingEnum getIdentifierFormatting() {
		return formattingIdentifier;
	}

	public static String convertToCamelCase(String text) {
		// Text must have at least one character because substring(0, 1) is taken unconditionally;
		// the English locale keeps case mapping independent of the platform locale, so "sELECT"
		// becomes "Select".
		String textConverted = new StringBuilder(text.substring(0, 1).toUpperCase(Locale.ENGLISH))
				.append(text.substring(1, text.length()).toLowerCase(Locale.ENGLISH)).toString();
		return textConverted;
	}
	
}
