/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the token list and read position. Subclasses do the real lexing in setInput; this base
 * only splits at white space, so that a plain scanner still yields numbered tokens.
 */
public class Scanner implements IParserScanner {
	protected ITokenIndexResolver m_byte_code;
	protected List<Token> m_input = new ArrayList<Token>();
	protected ScannerState m_state = new ScannerState();

	public Scanner(ITokenIndexResolver byteCode) {
		m_byte_code = byteCode;
	}

	public void setInput(String source, CursorPos start, CursorPos cursor) {
		resetInput();
		int line = start.m_line;
		int column = start.m_column;
		int i = 0;
		while (i < source.length()) {
			char c = source.charAt(i);
			if (c == '\n') {
				line++;
				column = 1;
				i++;
			} else if (Character.isWhitespace(c) || c == 0) {
				column++;
				i++;
			} else {
				int begin = i;
				while (i < source.length() && !Character.isWhitespace(source.charAt(i)) && source.charAt(i) != 0) {
					i++;
				}
				String lexem = source.substring(begin, i);
				short num = getTokenIndex(lexem);
				Category cat = Category.CAT_MAYBE_KEYWORD;
				if (num < 0) {
					num = (short) m_byte_code.getActualNUMID();
					cat = Category.CAT_IDENTIFIER;
				}
				m_input.add(new Token(num, lexem, cat, begin, line, column, false, ErrorState.Correct, (short) 0));
				column += i - begin;
			}
		}
		m_input.add(new Token(getTokenIndex("#EOF#"), "#EOF#", Category.CAT_WS, source.length(), line, column,
				false, ErrorState.Correct, (short) 0));
	}

	/** Returns the index of the token at the read position and moves past it; stays on the last token. */
	public int getNextToken(int nestingLevel) {
		int index = Math.min(m_state.m_input_pos, m_input.size() - 1);
		m_state.m_input_pos = index + 1;
		return index;
	}

	@Override
	public List<Token> getInput() {
		return m_input;
	}

	/** Throws IndexOutOfBoundsException past the end. */
	public Token getToken(int index) {
		return m_input.get(index);
	}

	public void resetInput() {
		m_input.clear();
		m_state = new ScannerState();
	}

	public short getTokenIndex(String name) {
		return m_byte_code.getTokenIndex(name);
	}

	@Override
	public void setState(ScannerState state) {
		m_state = state;
	}
}
