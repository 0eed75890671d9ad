/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt.resolver.base;

import java.util.ArrayList;
import java.util.Collection;

/** The token numbers that a completion path proposes, in order. */
public class TokenCoCoCompletion {
	public Collection<Short> m_next_tokens = new ArrayList<Short>();

	public TokenCoCoCompletion(Collection<Short> nextTokens) {
		m_next_tokens.addAll(nextTokens);
	}
}
