package com.sap.cds.ql.cqn;

import java.util.Optional;

/**
 * Expand of an association in a select list; the target rows are returned nested.
 */
public interface CqnExpand extends CqnSelectList, CqnEntitySelector {

	Optional<String> alias();

	String displayName();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
