package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.cqn.CqnExistsSubquery;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.stream.Stream;

/**
 * {@code EXISTS (subquery)}. The subquery refers to the outer query through {@code $outer}; the
 * outer query may be attached to it.
 */
public class ExistsSubquery extends AbstractPredicate implements CqnExistsSubquery {

	private final CqnSelect subquery;
	private Object outer;

	public ExistsSubquery(CqnSelect subquery) {
		this.subquery = subquery;
	}

	@Override
	public CqnSelect subquery() {
		return subquery;
	}

	public Object getOuter() {
		return outer;
	}

	public void setOuter(Object outer) {
		this.outer = outer;
	}

	@Override
	public Stream<CqnToken> tokens() {
		return Stream.of(CqnPlainImpl.plain("exists"), subquery);
	}

}
