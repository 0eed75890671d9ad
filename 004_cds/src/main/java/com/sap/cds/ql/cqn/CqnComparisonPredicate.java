/*
 * Binary comparison; accept visits left, then right, then itself.
 */
package com.sap.cds.ql.cqn;

public interface CqnComparisonPredicate extends CqnPredicate {

	CqnValue left();

	Operator operator();

	CqnValue right();

	@Override
	default void accept(CqnVisitor visitor) {
		left().accept(visitor);
		right().accept(visitor);
		visitor.visit(this);
	}

	enum Operator {
		/**
		 * The symbol of IS_NOT is the two words "is not".
		 */
		EQ("="), NE("<>"), GT(">"), GE(">="), LT("<"), LE("<="), IS("is"), IS_NOT("is not");

		private final String symbol;

		Operator(String symbol) {
			this.symbol = symbol;
		}

		public String symbol() {
			return symbol;
		}
	}

}
