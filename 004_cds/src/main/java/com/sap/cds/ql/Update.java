/*
 * Declares the fluent UPDATE builder over a target of type T, adding data, entries and setters to
 * the filterable statement; every method returns Update<T>, so calls chain.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsEntity;

import java.util.Map;
import java.util.function.Function;

/**
 * The fluent API of an UPDATE statement.
 *
 * @param <T> the type of the target entity
 */
public interface Update<T extends StructuredType<?>> extends CqnUpdate, FilterableStatement<T, Update<T>> {

	/**
	 * Creates the update through CQL's builder, passing an identity function as its second
	 * argument.
	 */
	static Update<StructuredType<?>> entity(CdsEntity entity) {
		return CQL.builder().update(entity, e -> e);
	}

	Update<T> data(Map<String, ?> data);

	Update<T> data(String key, Object value);

	Update<T> entry(Map<String, ?> entry);

	Update<T> entries(Iterable<? extends Map<String, ?>> entries);

	Update<T> setters(Map<String, CqnValue> setters);

	<E> Update<T> set(Function<T, ElementRef<E>> element, Function<ElementRef<E>, Value<?>> value);

	Update<T> set(String path, CqnValue value);

	Update<T> hints(Map<String, ?> hints);

}
