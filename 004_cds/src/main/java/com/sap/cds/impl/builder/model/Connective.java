/*
 * Base class for n-ary AND/OR predicates, holding its operands in a flat array. predicatesOf
 * flattens nested connectives that use the same operator, so a AND (b AND c) becomes three
 * operands, while a nested OR inside an AND stays as one operand. Subclasses supply the tokens
 * placed before each operand, and tokens() joins them.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public abstract class Connective extends AbstractPredicate implements CqnConnectivePredicate {

	protected final CqnPredicate[] predicates;
	private final Operator operator;

	protected Connective(Operator operator, CqnPredicate[] ps) {
		this.operator = operator;
		// The caller's array is copied, so filling or reusing that array later does not alter this
		// predicate.
		this.predicates = new CqnPredicate[ps.length];
		System.arraycopy(ps, 0, predicates, 0, ps.length);
	}

	protected static CqnPredicate[] predicatesOf(Operator operator, CqnPredicate p1, CqnPredicate p2) {
		CqnPredicate[] p1s = predicatesOf(operator, p1);
		CqnPredicate[] p2s = predicatesOf(operator, p2);
		CqnPredicate[] arr = new CqnPredicate[p1s.length + p2s.length];
		System.arraycopy(p1s, 0, arr, 0, p1s.length);
		System.arraycopy(p2s, 0, arr, p1s.length, p2s.length);
		return arr;
	}

	private static CqnPredicate[] predicatesOf(Operator operator, CqnPredicate p) {
		if(p instanceof Connective) {
			Connective conn = (Connective) p;
			if(conn.operator == operator) {
				// This returns the nested array without copying it; the receiving constructor
				// makes its own copy.
				return conn.predicates;
			}
		}

		return new CqnPredicate[] { p };
	}

	@Override
	public List<CqnPredicate> predicates() {
		return Collections.unmodifiableList(Arrays.asList(predicates));
	}

	Stream<Predicate> negatedPredicates() {
		// Each operand is cast to Predicate to call not(), so an operand that is not a Predicate
		// throws ClassCastException.
		return stream().map(p -> ((Predicate) p).not());
	}

	@Override
	public Operator operator() {
		return operator;
	}

	@Override
	public final Stream<CqnToken> tokens() {
		// Each operand is prefixed with its operator tokens, and skip(1) drops only the first
		// token of the whole stream: a, b → AND a AND b → a AND b. The first operand's prefix must
		// therefore be a single token.
		return stream().flatMap(this::operatorTokens).skip(1);
	}

	private Stream<CqnPredicate> stream() {
		return Arrays.stream(predicates);
	}

	protected abstract CqnToken identityToken();

	protected abstract Stream<CqnToken> operatorTokens(CqnPredicate p);

	public static Predicate create(Operator operator, Iterable<? extends CqnPredicate> predicates) {
		Stream<? extends CqnPredicate> stream = StreamSupport.stream(predicates.spliterator(), false);
		Collector<CqnPredicate, ?, CqnPredicate> collector;
		// Any operator other than AND selects the OR collector.
		if (operator == Operator.AND) {
			collector = Conjunction.and();
		} else {
			collector = Disjunction.or();
		}
		return (Predicate) stream.collect(collector);
	}

}
