package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.stream.Collector;
import java.util.stream.Stream;

/**
 * The OR of predicates. Nested disjunctions are flattened into one.
 */
public class Disjunction extends Connective {

	private Disjunction(CqnPredicate[] predicates) {
		super(Operator.OR, predicates);
	}

	/**
	 * Connects two predicates with OR. A null or FALSE operand is left out.
	 *
	 * @return the disjunction, the other operand, or null if both are null
	 */
	public static CqnPredicate or(CqnPredicate p1, CqnPredicate p2) {
		if (p1 == null || p1 == CqnBoolLiteral.FALSE) {
			return p2;
		}
		if (p2 == null || p2 == CqnBoolLiteral.FALSE) {
			return p1;
		}
		return new Disjunction(predicatesOf(Operator.OR, p1, p2));
	}

	/**
	 * Collects predicates into their disjunction; no predicate gives FALSE.
	 */
	public static Collector<CqnPredicate, ?, CqnPredicate> or() {
		return Collector.<CqnPredicate, CqnPredicate[], CqnPredicate>of(() -> new CqnPredicate[1],
				(acc, p) -> acc[0] = or(acc[0], p), (a, b) -> {
					a[0] = or(a[0], b[0]);
					return a;
				}, acc -> acc[0] == null ? CqnBoolLiteral.FALSE : acc[0]);
	}

	/**
	 * Collects predicates into their disjunction and folds boolean literals: any TRUE gives TRUE,
	 * FALSE operands are left out, no predicate gives FALSE.
	 */
	public static Collector<CqnPredicate, ?, Predicate> _or() {
		return Collector.<CqnPredicate, CqnPredicate[], Predicate>of(() -> new CqnPredicate[1], (acc, p) -> {
			if (acc[0] != CqnBoolLiteral.TRUE) {
				acc[0] = p == CqnBoolLiteral.TRUE ? p : or(acc[0], p);
			}
		}, (a, b) -> {
			a[0] = a[0] == CqnBoolLiteral.TRUE || b[0] == CqnBoolLiteral.TRUE ? CqnBoolLiteral.TRUE
					: or(a[0], b[0]);
			return a;
		}, acc -> acc[0] == null ? CqnBoolLiteral.FALSE : (Predicate) acc[0]);
	}

	@Override
	protected CqnToken identityToken() {
		return CqnBoolLiteral.FALSE;
	}

	@Override
	protected Stream<CqnToken> operatorTokens(CqnPredicate p) {
		return Stream.concat(Stream.of(CqnPlainImpl.OR), new CqnTokenListBuilder().add(p).stream());
	}

}
