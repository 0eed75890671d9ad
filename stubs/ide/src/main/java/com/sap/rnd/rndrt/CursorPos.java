/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** A 1-based line and column in the source; a line of -1 marks no position. */
public class CursorPos {
	public int m_line;
	public int m_column;

	public CursorPos(int line, int column, Object unused) {
		m_line = line;
		m_column = column;
	}
}
