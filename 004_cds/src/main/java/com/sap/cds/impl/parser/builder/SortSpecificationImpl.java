/*
 * Pairs a sortable value with an Order and renders them as the value's JSON, extended with "sort"
 * and "nulls" keys as the order requires.
 */
package com.sap.cds.impl.parser.builder;

import com.sap.cds.impl.parser.token.AbstractJSONizable;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnValue;

public class SortSpecificationImpl extends AbstractJSONizable implements CqnSortSpecification {

	private final CqnValue value;

	private final Order order;

	private SortSpecificationImpl(CqnValue item, Order order) {
		this.value = item;
		this.order = order;
	}

	public static CqnSortSpecification sort(CqnValue value, Order order) {
		return new SortSpecificationImpl(value, order);
	}

	@Override
	public CqnValue value() {
		return value;
	}

	@Override
	public Order order() {
		return order;
	}

	@Override
	public String toJson() {
		Jsonizer cqn = Jsonizer.object(value);
		// DESC adds only "sort". DESC_NULLS_FIRST adds "sort" and then falls into the next case to
		// add "nulls". ASC_NULLS_LAST adds only "nulls". Any other order leaves the value's JSON
		// without either key.
		switch (order) {
		case DESC:
			cqn.put("sort", order.sort);
			break;
		case DESC_NULLS_FIRST:
			cqn.put("sort", order.sort);
			// falls through to add the nulls ordering
		case ASC_NULLS_LAST:
			cqn.put("nulls", order.nulls);
			break;
		default:
			// do nothing
		}
		return cqn.toJson();
	}

}
