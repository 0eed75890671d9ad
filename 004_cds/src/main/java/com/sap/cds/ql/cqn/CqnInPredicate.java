package com.sap.cds.ql.cqn;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Tests whether a value is in a value set (a list value or a subquery).
 */
public interface CqnInPredicate extends CqnPredicate {

	CqnValue value();

	CqnValue valueSet();

	/**
	 * @return the values of a list value set
	 */
	default List<CqnValue> values() {
		return valueSet().asList().values().collect(Collectors.toList());
	}

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		valueSet().accept(visitor);
		visitor.visit(this);
	}

}
