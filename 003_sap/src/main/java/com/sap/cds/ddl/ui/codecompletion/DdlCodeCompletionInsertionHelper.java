/*
 * Finds where the word being completed starts. It scans the document text before the caret with
 * DdlScanner and inspects the last non-comment token against a set of separator characters.
 * tokenize produces the tokens, getLastToken picks one, and determineStartOfTokenBasedOnSeparators
 * turns it into an offset. The same separators are also handed out as delimiter characters.
 */
package com.sap.cds.ddl.ui.codecompletion;

import com.sap.cds.ddl.internal.parser.DdlScanner;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionInsertionHelper;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionResult;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.CursorPos;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IRuleInfo;
import com.sap.rnd.rndrt.Token;
import com.sap.rnd.rndrt.VersionInfo;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.text.IDocument;

public class DdlCodeCompletionInsertionHelper implements ICodeCompletionInsertionHelper {

	/**
	 * Compared with symbols, annotationSymbols drops '=', ' ', '}', '*' and ';' and adds '"'.
	 */
	protected final List<Character> symbols = Arrays.asList('>', '<', '=', ' ', '-', '+', '~', '\'', '(', ':', '.', '{', ',', '\r', '\n', '}', '/', '[', ']', ')', '@', '\t', '*', ';');
	protected final List<Character> annotationSymbols = Arrays.asList('>', '<', '-', '+', '~', '\'', '(', ':', '.', '{', ',', '\r', '\n', '/', '[', ']', ')', '"', '@', '\t');

	/**
	 * Passed to the scanner in tokenize; each lookup returns null, 0, false or -1.
	 */
	public static class DummyByteCode implements IByteCode {
		@Override
		public IRuleInfo getRuleInfo(final String ruleName) {
			return null;
		}

		@Override
		public int getActualNUMID() {
			return 0;
		}

		@Override
		public boolean containsLexem(final String lexem) {
			return false;
		}

		@Override
		public short getTokenIndex(String tok_str) {
			return -1;
		}

		@Override
		public VersionInfo getVersionInfo() {
			return null;
		}
	}
	
	/*
	 * @see com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionInsertionHelper#determineStartOfToken(IDocument, int, List<ICodeCompletionResult>)
	 */
	@Override
	public int determineStartOfToken(final IDocument document, final int offset, final List<ICodeCompletionResult> backendResults) {
		return determineStartOfTokenBasedOnSeparators(document, offset, symbols);
	}
	
	/**
	 * The caret offset is returned when there are no tokens or when the last lexeme ends in a
	 * separator. If the lexeme starts with a separator, the start is one past the token. If the
	 * token ends before the caret, the caret offset is returned. Otherwise the token's own start
	 * is returned. For example, a token "fo" at m_offset 7 ending exactly at caret 9 yields 7.
	 */
	protected int determineStartOfTokenBasedOnSeparators(IDocument document, int offset, List<Character> separators) {
		String sourceCode = document.get();
		sourceCode = sourceCode.substring(0, offset);
		
		final List<Token> tokens = tokenize(sourceCode);
		if(tokens.size() < 1) {
			return offset;
		}

		final Token last = getLastToken(tokens);
		if(last == null) {
			return offset;
		}

		final String lastStr = last.m_lexem;
		if(separators.contains(lastStr.charAt(lastStr.length() - 1))) {
			return offset;
		}
		
		if(separators.contains(lastStr.charAt(0))) {
			return last.m_offset + 1;
		}

		if(last.m_offset + last.m_lexem.length() < offset) {
			return offset;
		}
		
		if(last.m_category == Category.CAT_COMMENT) {
			if(last.m_offset + last.m_lexem.length() == offset) {
				final String ending = last.m_lexem.substring(last.m_lexem.length() - 2, last.m_lexem.length());
				if("*/".equalsIgnoreCase(ending)) {
					return offset;
				}
			}
		}

		return last.m_offset;
	}

	/**
	 * Scans backward past comments. If all tokens are comments, the earliest one is returned, so
	 * the result is never null for a non-empty list.
	 */
	protected Token getLastToken(final List<Token> tokens) {
		Token last = null;
		for(int i = tokens.size() - 1; i >= 0; --i) {
			last = tokens.get(i);
			if(last.m_category != Category.CAT_COMMENT) {
				break;
			}
		}
		
		return last;
	}

	protected List<Token> tokenize(String sourceCode) {
		final DdlScanner scanner = new DdlScanner(new DummyByteCode(), true, false, true, true, true, true, true);
		final CursorPos start = new CursorPos(1, 1, null);
		scanner.setInput(sourceCode, start, new CursorPos(-1, -1, null));
		List<Token> tokens = scanner.getInput();
		// The scanner's final token is removed before use. An empty list then makes the caller
		// return the caret offset.
		tokens.remove(tokens.size() - 1);
		
		return tokens;
	}

	@Override
	public char[] getDelimiterCharacters(final List<ICodeCompletionResult> backendResults) {
		char[] result = null;
		
		result = new char[symbols.size()];
		for(int i = 0; i < symbols.size(); ++i) {
			result[i] = symbols.get(i);
		}
		
		return result;
	}
}
