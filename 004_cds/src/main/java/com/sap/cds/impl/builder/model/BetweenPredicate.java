/*
 * Immutable predicate that tests whether a value lies between a low and a high bound. Its tokens
 * render in the fixed order value BETWEEN low AND high, and the three operands are returned
 * exactly as they were passed in.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnBetweenPredicate;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.stream.Stream;

public class BetweenPredicate extends AbstractPredicate implements CqnBetweenPredicate {

	private final CqnValue value;
	private final CqnValue low;
	private final CqnValue high;

	protected BetweenPredicate(CqnValue value, CqnValue low, CqnValue high) {
		this.value = value;
		this.low = low;
		this.high = high;
	}

	public static Predicate between(CqnValue value, CqnValue low, CqnValue high) {
		return new BetweenPredicate(value, low, high);
	}

	@Override
	public CqnValue value() {
		return value;
	}

	@Override
	public CqnValue low() {
		return low;
	}

	@Override
	public CqnValue high() {
		return high;
	}

	@Override
	public Stream<CqnToken> tokens() {
		// The low bound must come before AND and the high bound after it, so swapping the
		// arguments to between() changes the meaning.
		return new CqnTokenListBuilder()
				.add(value)
				.add(CqnPlainImpl.BETWEEN)
				.add(low)
				.add(CqnPlainImpl.AND)
				.add(high)
				.stream();
	}

}
