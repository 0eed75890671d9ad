/*
 * Callbacks for walking query token trees: a token's accept picks the overload that matches its
 * own interface, so Java overload resolution selects the handler and no instanceof chain is
 * needed.
 */
package com.sap.cds.ql.cqn;

/**
 * Visitor over query tokens. Tokens call it after their child tokens. Every method does nothing
 * unless overridden.
 */
public interface CqnVisitor {

	default void visit(CqnSelect select) {
	}

	default void visit(CqnStructuredTypeRef structuredTypeRef) {
	}

	default void visit(CqnElementRef elementRef) {
	}

	/**
	 * Reached only after the item's value has been visited, as CqnSelectListValue.accept shows.
	 */
	default void visit(CqnSelectListValue selectListValue) {
	}

	default void visit(CqnStar star) {
	}

	default void visit(CqnInline inline) {
	}

	default void visit(CqnExpand expand) {
	}

	/**
	 * Reached only after the sort value itself has been visited.
	 */
	default void visit(CqnSortSpecification sortSpecification) {
	}

	default void visit(CqnComparisonPredicate comparisonPredicate) {
	}

	default void visit(CqnConnectivePredicate connectivePredicate) {
	}

	default void visit(CqnNegation negation) {
	}

	default void visit(CqnInPredicate inPredicate) {
	}

	default void visit(CqnEtagPredicate etagPredicate) {
	}

	default void visit(CqnBetweenPredicate betweenPredicate) {
	}

	default void visit(CqnContainmentTest containmentTest) {
	}

	default void visit(CqnExistsSubquery existsSubquery) {
	}

	default void visit(CqnMatchPredicate matchPredicate) {
	}

	default void visit(CqnSearchTermPredicate searchTermPredicate) {
	}

	default void visit(CqnPassThroughSearchPredicate passThroughSearchPredicate) {
	}

	/**
	 * Boolean literals also arrive here through the boolean overload below, unless that overload
	 * is overridden.
	 */
	default void visit(CqnLiteral<?> literal) {
	}

	default void visit(CqnNullValue nullValue) {
	}

	default void visit(CqnParameter parameter) {
	}

	default void visit(CqnPlain plain) {
	}

	default void visit(CqnListValue listValue) {
	}

	default void visit(CqnFunc func) {
	}

	default void visit(CqnExpression expression) {
	}

	default void visit(CqnArithmeticExpression arithmeticExpression) {
	}

	default void visit(CqnArithmeticNegation arithmeticNegation) {
	}

	/**
	 * A boolean literal is visited as a literal unless this method is overridden.
	 */
	default void visit(CqnBooleanLiteral literal) {
		// The cast selects the CqnLiteral overload; without it the call would resolve to this same
		// overload and recurse forever.
		visit((CqnLiteral<?>) literal);
	}

}
