package com.sap.cds.ql.cqn;

import java.util.List;

/**
 * What selects and expands have in common: items, order, paging and inline count.
 */
public interface CqnEntitySelector {

	List<CqnSelectListItem> items();

	List<CqnSortSpecification> orderBy();

	/**
	 * @return the maximum number of rows, negative if unlimited
	 */
	long top();

	/**
	 * @return the number of rows to skip
	 */
	long skip();

	default boolean hasLimit() {
		return top() >= 0 || skip() > 0;
	}

	boolean hasInlineCount();

}
