/*
 * Wraps a predicate in a logical NOT. Boolean literals are folded when the negation is created,
 * and a double negation is removed when tokens are emitted.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.stream.Stream;

public class Negation extends AbstractPredicate implements CqnNegation {

	private final CqnPredicate predicate;

	private Negation(CqnPredicate p) {
		this.predicate = p;
	}

	/**
	 * Literals are compared by identity. null and TRUE both yield FALSE, and FALSE yields TRUE, so
	 * no Negation object is built for them.
	 */
	private static Predicate eval(CqnPredicate p) {
		if (p == null || p == CqnBoolLiteral.TRUE) {
			return CqnBoolLiteral.FALSE;
		} else if (p == CqnBoolLiteral.FALSE) {
			return CqnBoolLiteral.TRUE;
		}
		return new Negation(p);
	}

	public static Predicate not(CqnPredicate p) {
		return eval(p);
	}

	@Override
	public CqnPredicate predicate() {
		return predicate;
	}

	@Override
	public Predicate not() {
		// Undoes the negation by returning the wrapped predicate. The cast throws if that
		// predicate is not a Predicate.
		return (Predicate) predicate;
	}

	@Override
	public Stream<CqnToken> tokens() {
		if (predicate instanceof CqnNegation) {
			// NOT NOT a = 1 = a = 1
			CqnNegation negation = (CqnNegation) predicate;
			return new CqnTokenListBuilder().add(negation.predicate()).stream();

		} else if (predicate instanceof CqnConnectivePredicate) {
			// NOT (a AND b) = NOT(a AND b)
			return new CqnTokenListBuilder()//
					.add(CqnPlainImpl.NOT)//
					.add(CqnPlainImpl.LPAREN)//
					.add(predicate)//
					.add(CqnPlainImpl.RPAREN)//
					.stream();
		} else {
			// Any other predicate gets a plain NOT prefix without parentheses.
			return new CqnTokenListBuilder().add(CqnPlainImpl.NOT).add(predicate).stream();
		}
	}

}
