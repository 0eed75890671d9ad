/*
 * Binary arithmetic on two values; accept visits left, then right, then the expression itself.
 */
package com.sap.cds.ql.cqn;

public interface CqnArithmeticExpression extends CqnExpression {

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
		 * Each operator keeps its infix symbol.
		 */
		ADD("+"), SUB("-"), MUL("*"), DIV("/");

		private final String symbol;

		Operator(String symbol) {
			this.symbol = symbol;
		}

		public String symbol() {
			return symbol;
		}
	}

}
