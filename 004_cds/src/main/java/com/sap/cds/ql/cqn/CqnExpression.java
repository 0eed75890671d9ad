/*
 * Token-based value expression with type tests and unchecked casts to the arithmetic and negation
 * kinds; each as method throws ClassCastException when its is test is false.
 */
package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A value expression made of tokens.
 */
public interface CqnExpression extends CqnValue {

	default List<CqnToken> xpr() {
		return tokens().collect(Collectors.toList());
	}

	default boolean isArithmeticExpression() {
		return this instanceof CqnArithmeticExpression;
	}

	default CqnArithmeticExpression asArithmeticExpression() {
		return (CqnArithmeticExpression) this;
	}

	default boolean isNegation() {
		return this instanceof CqnArithmeticNegation;
	}

	default CqnArithmeticNegation asNegation() {
		return (CqnArithmeticNegation) this;
	}

	/**
	 * @return this expression read as a predicate
	 */
	default CqnPredicate asPredicate() {
		// Throws for every expression that does not override this method, putting the expression's
		// JSON in the message.
		throw new UnsupportedOperationException("Expression is no predicate: " + toJson());
	}

	@Override
	default void accept(CqnVisitor visitor) {
		xpr().forEach(t -> t.accept(visitor));
		visitor.visit(this);
	}

}
