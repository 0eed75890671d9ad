/*
 * Holds a raw search string and emits it as one literal value token. searchString returns the
 * string exactly as it was passed in.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.cqn.CqnPassThroughSearchPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.stream.Stream;

public class PassThroughSearchPredicate extends AbstractPredicate implements CqnPassThroughSearchPredicate {

	private final String searchString;

	public PassThroughSearchPredicate(String searchString) {
		this.searchString = searchString;
	}

	@Override
	public String searchString() {
		return searchString;
	}

	@Override
	public Stream<CqnToken> tokens() {
		return LiteralImpl.val(searchString).tokens();
	}

}
