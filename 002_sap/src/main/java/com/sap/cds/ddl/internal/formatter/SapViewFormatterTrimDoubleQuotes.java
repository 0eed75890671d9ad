/*
 * Variant formatter whose identifier step strips surrounding double quotes instead of changing
 * case; keywords and annotations still follow the base rules.
 */
package com.sap.cds.ddl.internal.formatter;

import com.sap.rnd.rndrt.Token;

public class SapViewFormatterTrimDoubleQuotes extends SapViewFormatter {

	/**
	 * Strips quotes only when one opens and one closes the text: "\"Abc\"" becomes "Abc", while
	 * "\"Abc" stays unchanged.
	 */
	protected String trimDoubleQuotes(String text) {
		int first = text.indexOf(QUOTATION_MARK);
		int last = text.lastIndexOf(QUOTATION_MARK);
		if (first == 0 && (last == (text.length() - 1))) {
			return text.substring(1, text.length() - 1);		
		}else {
			return text;
		}
	}

	@Override
	protected String formatIdentifier(Token token) {
		String textConverted = token.m_lexem;
		if (beginsWithQuotationMark(token)) {
			textConverted = trimDoubleQuotes(textConverted);
		}
		return textConverted;
	}
}
