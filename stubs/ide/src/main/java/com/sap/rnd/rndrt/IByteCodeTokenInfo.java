/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** Maps token numbers back to their names. */
public interface IByteCodeTokenInfo {
	String getTokenNameUS(short num);

	default String getTokenNameUS(Short num) {
		return getTokenNameUS(num.shortValue());
	}
}
