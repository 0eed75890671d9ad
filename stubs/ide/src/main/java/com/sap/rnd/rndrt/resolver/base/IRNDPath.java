/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt.resolver.base;

import com.sap.rnd.rndrt.IStackframe;

/** One way the parse can go on: its stack frame and, at the completion point, the completion. */
public interface IRNDPath {
	Object getCompletion();

	IStackframe getStackframe();
}
