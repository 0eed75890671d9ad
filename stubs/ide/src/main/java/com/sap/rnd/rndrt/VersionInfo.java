/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** The version line of a byte code: the part before the first dot is the patch level. */
public class VersionInfo {
	private final String version;

	public VersionInfo(String version) {
		this.version = version;
	}

	public String getPatchLevelAsString() {
		int dot = version.indexOf('.');
		return dot < 0 ? version : version.substring(0, dot);
	}

	@Override
	public String toString() {
		return version;
	}
}
