/*
 * Joins a list of predicates with and or or; accept visits each operand in list order before the
 * connective itself.
 */
package com.sap.cds.ql.cqn;

import java.util.List;

public interface CqnConnectivePredicate extends CqnPredicate {

	List<CqnPredicate> predicates();

	Operator operator();

	@Override
	default void accept(CqnVisitor visitor) {
		predicates().forEach(p -> p.accept(visitor));
		visitor.visit(this);
	}

	enum Operator {
		AND("and"), OR("or");

		private final String symbol;

		Operator(String symbol) {
			this.symbol = symbol;
		}

		public String symbol() {
			return symbol;
		}
	}

}
