/*
 * Describes how an association is expanded in a select list: its items, alias, order, limit and
 * inline count. Each method returns the expand, so calls can be chained. The fixed-arity orderBy
 * overloads take one to five sort functions. They avoid the generic varargs array, which raises an
 * unchecked warning at the call site and makes the last overload need @SuppressWarnings.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnSortSpecification;

import java.util.List;
import java.util.function.Function;

/**
 * The fluent API of an expand: the items, order and limit of the rows of an association.
 *
 * @param <T> the type of the expanded entity
 */
public interface Expand<T extends StructuredType<T>> extends CqnExpand, Selectable {

	Expand<T> items(Iterable<? extends Selectable> items);

	Expand<T> as(String alias);

	/**
	 * Takes the maximum number of rows first and the number of rows to skip second.
	 */
	Expand<T> limit(long top, long skip);

	Expand<T> orderBy(List<CqnSortSpecification> sortSpecs);

	Expand<T> orderBy(String... paths);

	Expand<T> orderBy(Function<T, CqnSortSpecification> sort);

	Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2);

	Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2,
			Function<T, CqnSortSpecification> sort3);

	Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2,
			Function<T, CqnSortSpecification> sort3, Function<T, CqnSortSpecification> sort4);

	Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2,
			Function<T, CqnSortSpecification> sort3, Function<T, CqnSortSpecification> sort4,
			Function<T, CqnSortSpecification> sort5);

	@SuppressWarnings("unchecked")
	Expand<T> orderBy(Function<T, CqnSortSpecification>... sortSpecs);

	Expand<T> inlineCount();

	/**
	 * The no-argument inlineCount stands next to this form, which turns the inline count on or off
	 * explicitly.
	 */
	Expand<T> inlineCount(boolean inlineCount);

}
