/*
 * The fluent SELECT statement, both a query and a Source that other selects can read from. The
 * static from overloads start a select from a name, a CdsEntity, a reference, a typed interface
 * class or a typed instance, all through CQL.builder(). cqn parses query JSON and copy copies an
 * existing select. Apart from columns(Selectable...), every query part is abstract, and each
 * setter returns the select so calls can be chained. The abstract accessors at the end read back
 * the target type, select list, where condition and transformations.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnLock;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.transformation.CqnTransformation;
import com.sap.cds.reflect.CdsEntity;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * The fluent API of a SELECT statement.
 *
 * @param <T> the type of the queried entity
 */
public abstract class Select<T extends StructuredType<?>> extends StatementBuilder<Select<T>>
		implements CqnSelect, Source<T>, FilterableStatement<T, Select<T>> {

	public static Select<StructuredType<?>> from(String qualifiedName) {
		return CQL.builder().select(qualifiedName);
	}

	public static Select<StructuredType<?>> from(CdsEntity entity) {
		return CQL.builder().select(entity);
	}

	public static Select<StructuredType<?>> from(CqnStructuredTypeRef ref) {
		return CQL.builder().select(ref);
	}

	public static <E extends StructuredType<E>> Select<E> from(Class<E> entity) {
		return CQL.builder().select(entity);
	}

	/**
	 * The raw Source cast lets any structured type instance through, including one whose parameter
	 * is not E itself, which the bound of the builder's select(Source) would reject; the result is
	 * cast back without a check.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <E extends StructuredType<?>> Select<E> from(E entity) {
		return (Select<E>) CQL.builder().select((Source) entity);
	}

	public static Select<?> copy(CqnSelect select) {
		return CQL.builder().copy(select);
	}

	public static Select<StructuredType<?>> cqn(String cqn) {
		// Parses without a model, since CqnParser.select takes only the JSON string.
		return CQL.builder().parse().select(cqn);
	}

	@Override
	public abstract Source<T> from();

	public abstract Select<T> distinct();

	public abstract Select<T> inlineCount();

	public abstract Select<T> columns(List<? extends Selectable> items);

	public abstract Select<T> columns(Stream<? extends Selectable> items);

	public abstract Select<T> columns(String... paths);

	/**
	 * Sets the select list.
	 *
	 * @param items the items
	 * @return this select
	 */
	public Select<T> columns(Selectable... items) {
		// The array is wrapped as a list and handed to the abstract List overload, so an
		// implementation only has to supply that one.
		return columns(Arrays.asList(items));
	}

	public abstract Select<T> excluding(Collection<String> elements);

	@Override
	public abstract Select<T> where(Function<T, CqnPredicate> predicate);

	@Override
	public abstract Select<T> where(CqnPredicate predicate);

	@Override
	public abstract Select<T> byParams(Collection<String> elementRefs);

	@Override
	public abstract Select<T> matching(Map<String, ?> values);

	@Override
	public abstract Select<T> byId(Object idValue);

	public abstract Select<T> search(String searchTerm);

	public abstract Select<T> search(String searchTerm, Iterable<String> searchableElements);

	public abstract Select<T> search(Function<Searchable, Predicate> predicate);

	public abstract Select<T> search(Function<Searchable, Predicate> predicate, Iterable<String> searchableElements);

	public abstract Select<T> search(CqnPredicate predicate);

	public abstract Select<T> lock(CqnLock.Mode mode, int timeout);

	public abstract Select<T> lock(CqnLock.Mode mode);

	public abstract Select<T> groupBy(List<? extends CqnValue> items);

	public abstract Select<T> groupBy(String... refs);

	public abstract Select<T> groupBy(Stream<? extends CqnValue> dimensions);

	public abstract Select<T> having(Function<T, CqnPredicate> predicate);

	public abstract Select<T> having(CqnPredicate predicate);

	public abstract Select<T> orderBy(List<CqnSortSpecification> sortSpecs);

	public abstract Select<T> orderBy(String... paths);

	/**
	 * Takes the maximum number of rows first and the number of rows to skip second, the same order
	 * as Expand.limit.
	 */
	public abstract Select<T> limit(long top, long skip);

	@Override
	public abstract T getType();

	@Override
	public abstract List<CqnSelectListItem> items();

	@Override
	public abstract Optional<CqnPredicate> where();

	@Override
	public abstract List<CqnTransformation> transformations();

}
