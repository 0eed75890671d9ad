/*
 * Declares the fluent operations on an entity or structured type, which serves both as a select
 * source and as a select list item. Because the type is self-typed through T, getType, filter,
 * filterByParams and matching return the concrete type, so calls chain. Element references come
 * from get, association targets from to, nested select lists from expand and inline, and
 * predicates from exists, anyMatch, allMatch and eTag. Source is extended raw, which the rawtypes
 * suppression covers.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelectList;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnVisitor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * An entity or structured type in the fluent query API, from which elements are referenced and
 * associations are followed.
 *
 * @param <T> the type itself
 */
@SuppressWarnings("rawtypes")
public interface StructuredType<T extends StructuredType<T>> extends Source, Selectable {

	@Override
	T getType();

	StructuredType<T> as(String alias);

	<E> ElementRef<E> get(String path);

	<E> ElementRef<E> get(String path, Class<E> type);

	<U extends StructuredType<U>> U to(String path, Class<U> type);

	/**
	 * Untyped counterpart of the class-based to overload; the result's type parameter is a
	 * wildcard.
	 */
	StructuredType<?> to(String path);

	T filter(CqnPredicate predicate);

	/**
	 * The function receives this type and returns the filter predicate.
	 */
	T filter(Function<T, CqnPredicate> predicate);

	T filterByParams(Collection<String> parameters);

	T matching(Map<String, ?> values);

	Expand<T> expand();

	Expand<T> expand(List<Function<T, ? extends Selectable>> items);

	Expand<T> expand(String... paths);

	Expand<T> expand(Selectable... items);

	Expand<T> expand(Iterable<? extends Selectable> items);

	CqnSelectList inline();

	CqnSelectList inline(List<Function<T, ? extends Selectable>> items);

	CqnSelectList inline(String... paths);

	CqnSelectList inline(Selectable... items);

	CqnSelectList inline(Iterable<? extends Selectable> items);

	CqnSelectListItem _all();

	void accept(CqnVisitor visitor);

	@Override
	boolean isRef();

	@Override
	StructuredTypeRef asRef();

	Predicate exists(Function<T, Select<?>> subQuery);

	Predicate exists();

	Predicate anyMatch(Function<T, CqnPredicate> predicate);

	Predicate anyMatch(CqnPredicate predicate);

	Predicate allMatch(Function<T, CqnPredicate> predicate);

	Predicate allMatch(CqnPredicate predicate);

	Predicate eTag(Object value);

	Predicate eTag(CqnListValue values);

}
