/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

import java.io.InputStream;

/** Supplies the byte code (".pad") content of a grammar. */
public interface IPadFileResolver {
	InputStream getPadFileContent();

	String getRelease();
}
