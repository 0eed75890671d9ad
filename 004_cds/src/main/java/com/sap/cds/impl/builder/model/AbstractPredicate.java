package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Base of the predicates: negation and the connection with AND / OR. A predicate is written to
 * JSON as the array of its tokens.
 */
public abstract class AbstractPredicate implements Predicate {

	protected AbstractPredicate() {
	}

	@Override
	public Predicate not() {
		return Negation.not(this);
	}

	@Override
	public Predicate and(CqnPredicate other, CqnPredicate... more) {
		return (Predicate) Stream.concat(Stream.of(this, other), Stream.of(more)).collect(Conjunction.and());
	}

	@Override
	public Predicate or(CqnPredicate other, CqnPredicate... more) {
		return (Predicate) Stream.concat(Stream.of(this, other), Stream.of(more)).collect(Disjunction.or());
	}

	@Override
	public String toJson() {
		return Jsonizer.json(tokens().collect(Collectors.toList()));
	}

	@Override
	public String toString() {
		return toJson();
	}

}
