/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** Where the parser stands when it reports a match: the active rule and the token index. */
public interface IRNDContext {
	IStackframe getStackframe();

	int getTokenIndex();
}
