/*
 * Holds a left value, an operator and a right value, made by a static factory per operator. tokens
 * gives the sequence left, operator, right, which AbstractPredicate turns into the JSON array. not
 * flips IS and IS NOT and hands every other operator to the generic negation.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.stream.Stream;

/**
 * Compares two values, e.g. {@code price > 10} or {@code name is null}.
 */
public class ComparisonPredicate extends AbstractPredicate implements CqnComparisonPredicate {

	private final CqnValue left;
	private final Operator operator;
	private final CqnValue right;

	/**
	 * Instances come only from the factories below.
	 */
	private ComparisonPredicate(CqnValue left, Operator operator, CqnValue right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public static Predicate pred(CqnValue left, Operator operator, CqnValue right) {
		return new ComparisonPredicate(left, operator, right);
	}

	public static Predicate eq(CqnValue left, CqnValue right) {
		return pred(left, Operator.EQ, right);
	}

	public static Predicate ne(CqnValue left, CqnValue right) {
		return pred(left, Operator.NE, right);
	}

	public static Predicate is(CqnValue left, CqnValue right) {
		return pred(left, Operator.IS, right);
	}

	public static Predicate gt(CqnValue left, CqnValue right) {
		return pred(left, Operator.GT, right);
	}

	public static Predicate ge(CqnValue left, CqnValue right) {
		return pred(left, Operator.GE, right);
	}

	public static Predicate lt(CqnValue left, CqnValue right) {
		return pred(left, Operator.LT, right);
	}

	public static Predicate le(CqnValue left, CqnValue right) {
		return pred(left, Operator.LE, right);
	}

	@Override
	public CqnValue left() {
		return left;
	}

	@Override
	public Operator operator() {
		return operator;
	}

	@Override
	public CqnValue right() {
		return right;
	}

	/**
	 * The IS NOT operator is written as the two tokens "is" and "not".
	 */
	@Override
	public Stream<CqnToken> tokens() {
		CqnTokenListBuilder tokens = new CqnTokenListBuilder().add(left);
		if (operator == Operator.IS_NOT) {
			tokens.add("is").add("not");
		} else {
			// Other operators are a single token from their symbol: price > 10 gives the tokens
			// price, ">", 10.
			tokens.add(operator.symbol());
		}
		return tokens.add(right).stream();
	}

	/**
	 * Negates IS as IS NOT and the other way round; other comparisons are wrapped in a negation.
	 */
	@Override
	public Predicate not() {
		switch (operator) {
		case IS:
			return pred(left, Operator.IS_NOT, right);
		case IS_NOT:
			return pred(left, Operator.IS, right);
		default:
			// Negation.not wraps the whole comparison, so the negation of price > 10 stays a
			// wrapped "not" and is not turned into price <= 10.
			return super.not();
		}
	}

}
