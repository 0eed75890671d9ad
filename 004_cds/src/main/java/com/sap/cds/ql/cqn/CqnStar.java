package com.sap.cds.ql.cqn;

/**
 * The star ({@code *}) select list item: all elements.
 */
public interface CqnStar extends CqnSelectListItem {

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
