package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnPredicate;

/**
 * A predicate of the fluent query API, which can be combined with other predicates.
 */
public interface Predicate extends CqnPredicate {

	Predicate not();

	Predicate and(CqnPredicate other, CqnPredicate... more);

	Predicate or(CqnPredicate other, CqnPredicate... more);

}
