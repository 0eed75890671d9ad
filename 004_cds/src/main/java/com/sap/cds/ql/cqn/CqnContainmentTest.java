package com.sap.cds.ql.cqn;

/**
 * Tests whether a string value contains, starts or ends with a term.
 */
public interface CqnContainmentTest extends CqnPredicate {

	Position position();

	CqnValue value();

	CqnValue term();

	boolean caseInsensitive();

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		term().accept(visitor);
		visitor.visit(this);
	}

	enum Position {
		START("startswith"), ANY("contains"), END("endswith"), SEARCH("search");

		private final String func;

		Position(String func) {
			this.func = func;
		}

		/**
		 * @return the name of the function for this position
		 */
		public String func() {
			return func;
		}
	}

}
