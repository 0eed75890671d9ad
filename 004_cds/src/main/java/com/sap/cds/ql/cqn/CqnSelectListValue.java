package com.sap.cds.ql.cqn;

import java.util.Optional;

/**
 * A value in a select list, with an optional alias.
 */
public interface CqnSelectListValue extends CqnSelectListItem {

	CqnValue value();

	Optional<String> alias();

	/**
	 * @return the name of the value in the result: the alias, or the path of a reference
	 */
	String displayName();

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		visitor.visit(this);
	}

}
