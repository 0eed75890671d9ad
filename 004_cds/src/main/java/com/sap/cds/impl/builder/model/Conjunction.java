package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.Optional;
import java.util.stream.Collector;
import java.util.stream.Stream;

/**
 * The AND of predicates. Nested conjunctions are flattened into one.
 */
public class Conjunction extends Connective {

	private Conjunction(CqnPredicate[] predicates) {
		super(Operator.AND, predicates);
	}

	/**
	 * Connects two predicates with AND. A null or TRUE operand is left out.
	 *
	 * @return the conjunction, the other operand, or null if both are null
	 */
	public static CqnPredicate and(CqnPredicate p1, CqnPredicate p2) {
		if (p1 == null || p1 == CqnBoolLiteral.TRUE) {
			return p2;
		}
		if (p2 == null || p2 == CqnBoolLiteral.TRUE) {
			return p1;
		}
		return new Conjunction(predicatesOf(Operator.AND, p1, p2));
	}

	public static Optional<CqnPredicate> and(Optional<CqnPredicate> p1, Optional<CqnPredicate> p2) {
		return Optional.ofNullable(and(p1.orElse(null), p2.orElse(null)));
	}

	/**
	 * Collects predicates into their conjunction; no predicate gives TRUE.
	 */
	public static Collector<CqnPredicate, ?, CqnPredicate> and() {
		return Collector.<CqnPredicate, CqnPredicate[], CqnPredicate>of(() -> new CqnPredicate[1],
				(acc, p) -> acc[0] = and(acc[0], p), (a, b) -> {
					a[0] = and(a[0], b[0]);
					return a;
				}, acc -> acc[0] == null ? CqnBoolLiteral.TRUE : acc[0]);
	}

	/**
	 * Collects predicates into their conjunction and folds boolean literals: any FALSE gives FALSE,
	 * TRUE operands are left out, no predicate gives TRUE.
	 */
	public static Collector<CqnPredicate, ?, Predicate> _and() {
		return Collector.<CqnPredicate, CqnPredicate[], Predicate>of(() -> new CqnPredicate[1], (acc, p) -> {
			if (acc[0] != CqnBoolLiteral.FALSE) {
				acc[0] = p == CqnBoolLiteral.FALSE ? p : and(acc[0], p);
			}
		}, (a, b) -> {
			a[0] = a[0] == CqnBoolLiteral.FALSE || b[0] == CqnBoolLiteral.FALSE ? CqnBoolLiteral.FALSE
					: and(a[0], b[0]);
			return a;
		}, acc -> acc[0] == null ? CqnBoolLiteral.TRUE : (Predicate) acc[0]);
	}

	@Override
	protected CqnToken identityToken() {
		return CqnBoolLiteral.TRUE;
	}

	/**
	 * A disjunction operand is put into parentheses, as AND binds stronger than OR.
	 */
	@Override
	protected Stream<CqnToken> operatorTokens(CqnPredicate p) {
		CqnTokenListBuilder tokens = new CqnTokenListBuilder().add(p);
		if (p instanceof Disjunction) {
			tokens.surroundWithParentheses();
		}
		return Stream.concat(Stream.of(CqnPlainImpl.AND), tokens.stream());
	}

}
