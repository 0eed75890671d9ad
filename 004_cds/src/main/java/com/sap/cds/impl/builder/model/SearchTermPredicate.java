package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.cqn.CqnSearchTermPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.stream.Stream;

/**
 * Holds a search term that is passed on as given.
 */
public class SearchTermPredicate extends AbstractPredicate implements CqnSearchTermPredicate {

	private final String searchTerm;

	public SearchTermPredicate(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	@Override
	public String searchTerm() {
		return searchTerm;
	}

	@Override
	public Stream<CqnToken> tokens() {
		// It is emitted as a single literal value token with no parsing.
		return LiteralImpl.val(searchTerm).tokens();
	}


}
