/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** A loaded grammar: its token table, rule names and version. */
public interface IByteCode extends ITokenIndexResolver {
	IRuleInfo getRuleInfo(String ruleName);

	boolean containsLexem(String lexem);

	VersionInfo getVersionInfo();
}
