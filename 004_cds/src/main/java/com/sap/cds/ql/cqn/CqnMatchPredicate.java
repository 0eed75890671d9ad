package com.sap.cds.ql.cqn;

import java.util.Optional;

/**
 * Tests whether any or all rows reached by a path match a predicate.
 */
public interface CqnMatchPredicate extends CqnPredicate {

	CqnStructuredTypeRef ref();

	Quantifier quantifier();

	Optional<CqnPredicate> predicate();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

	enum Quantifier {
		ANY, ALL
	}

}
