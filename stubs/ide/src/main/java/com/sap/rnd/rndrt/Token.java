/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** One scanned token: its number in the byte code's token table, text, category and position. */
public class Token {
	public short m_num;
	public String m_lexem;
	public Category m_category;
	public int m_offset;
	public int m_line;
	public int m_column;
	public ErrorState m_err_state;
	private Object payload;

	public Token(short num, String lexem, Category category, int offset, int line, int column,
			boolean unused, ErrorState errState, short unusedFlags) {
		m_num = num;
		m_lexem = lexem;
		m_category = category;
		m_offset = offset;
		m_line = line;
		m_column = column;
		m_err_state = errState;
	}

	public String getM_lexem() {
		return m_lexem;
	}

	public int getOffset() {
		return m_offset;
	}

	/** Offset just after the last character of the lexeme. */
	public int getEndOffset() {
		return m_offset + (m_lexem == null ? 0 : m_lexem.length());
	}

	public int getLineNumber() {
		return m_line;
	}

	public int getColumnNumber() {
		return m_column;
	}

	public Category getCategory() {
		return m_category;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return m_lexem + "[" + m_num + "," + m_category + "," + m_offset + "]";
	}
}
