/*
 * Builds an update statement from a target entity, a list of data rows and set-clause expressions
 * keyed by element path, with where and hints inherited from FilterableStatementBuilder. Static
 * entity factories create builders, copy rebuilds a statement through a Modifier, and copyShallow
 * reuses another builder's state. Mutators return the builder for chaining, and toJson turns the
 * collected state into a nested object under "UPDATE".
 */
package com.sap.cds.ql.impl;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class UpdateBuilder<T extends StructuredType<?>> //
		extends FilterableStatementBuilder<T, Update<T>>  //
		implements Update<T> {

	/**
	 * Target type; ref() and getType() both derive from it, and copyShallow hands the same
	 * instance to the copy.
	 */
	private final T entity;

	/**
	 * Kept non-empty by the constructor, data and entries, so data() and toJson can rely on index
	 * 0 existing.
	 */
	private final List<Map<String, Object>> entries = new ArrayList<>();

	/**
	 * Set-clause expressions keyed by element path; toJson writes them as "with" only when at
	 * least one is present.
	 */
	private final Map<String, CqnValue> setters = new HashMap<>();

	private UpdateBuilder(T entity) {
		this.entity = entity;
		// Seeds an empty row so the list is never empty before data or entries are called.
		entries.add(new HashMap<>(1));
	}

	public static <T extends StructuredType<?>> UpdateBuilder<T> entity(T entity) {
		return new UpdateBuilder<>(entity);
	}

	public static UpdateBuilder<StructuredType<?>> entity(String entityName) {
		return entity(StructuredTypeRefImpl.typeRef(entityName));
	}

	public static UpdateBuilder<StructuredType<?>> entity(CqnStructuredTypeRef ref) {
		return new UpdateBuilder<>(StructuredTypeImpl.structuredType(ref));
	}

	public static UpdateBuilder<StructuredType<?>> copy(CqnUpdate update) {
		return copy(update, ExpressionVisitor.COPY);
	}

	public static UpdateBuilder<StructuredType<?>> copy(CqnUpdate update, Modifier modifier) {
		CqnStructuredTypeRef ref = ExpressionVisitor.copy(update.ref(), modifier);
		UpdateBuilder<StructuredType<?>> copy = entity(ref);

		// The where predicate is copied first and then passed to the modifier's where hook, which
		// may replace the copied predicate.
		copy.where = modifier.where(ExpressionVisitor.copy(update.where(), modifier));
		copy.hints(update.hints());
		// entries() re-adds each source map through DataUtils.copyMap rather than keeping the
		// source list.
		copy.entries(update.entries());
		copy.setters.putAll(copySetters(update, modifier));
		return copy;
	}

	private static Map<String, CqnValue> copySetters(CqnUpdate update, Modifier modifier) {
		Map<String, CqnValue> setters = update.setters();
		return setters.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> ExpressionVisitor.copy(e.getValue(), modifier)));
	}

	public static UpdateBuilder copyShallow(CqnUpdate statement) {
		// Precondition: statement must be an UpdateBuilder, otherwise this cast throws
		// ClassCastException.
		UpdateBuilder<StructuredType<?>> original = (UpdateBuilder<StructuredType<?>>) statement;
		UpdateBuilder<StructuredType<?>> copy = new UpdateBuilder<>(original.entity);

		// Drops the constructor's seed row, then adds the original's map references, so both
		// builders share the same row maps and setter values.
		copy.entries.clear();
		copy.entries.addAll(original.entries);
		copy.setters.putAll(original.setters);
		copy.where = original.where;

		copy.hints.putAll(original.hints);
		return copy;
	}

	@Override
	public UpdateBuilder<T> data(Map<String, ?> data) {
		// Replaces all rows with one copied map; entry(Map) delegates here, so it replaces as well
		// instead of appending.
		entries.clear();
		addEntry(data);
		return this;
	}

	@Override
	public UpdateBuilder<T> data(String key, Object value) {
		return data(Collections.singletonMap(key, value));
	}

	@Override
	public UpdateBuilder<T> entry(Map<String, ?> entry) {
		return data(entry);
	}

	@Override
	public UpdateBuilder<T> entries(Iterable<? extends Map<String, ?>> entries) {
		this.entries.clear();
		entries.forEach(this::addEntry);

		// at least one
		if (this.entries.isEmpty()) {
			this.entries.add(new HashMap<>(1));
		}
		return this;
	}

	private void addEntry(Map<String, ?> entry) {
		// Add a copy of the entry at the end of the entries list
		entries.add(DataUtils.copyMap(entry));
	}

	@Override
	public Update<T> setters(Map<String, CqnValue> setters) {
		this.setters.clear();
		this.setters.putAll(setters);
		return this;
	}

	@Override
	public <E> Update<T> set(Function<T, ElementRef<E>> element, Function<ElementRef<E>, Value<?>> value) {
		// The element function is resolved against getType(), and the resulting ref's path becomes
		// the setter key, so setting one path twice keeps the later value.
		ElementRef<E> e = element.apply(getType());
		Value<?> v = value.apply(e);
		return set(e.asRef().path(), v);
	}

	@Override
	public Update<T> set(String path, CqnValue value) {
		this.setters.put(path, value);
		return this;
	}

	@Override
	public CqnStructuredTypeRef ref() {
		return StructuredTypeRefImpl.typeRef(entity);
	}

	@Override
	public String toJson() {
		Jsonizer cqn = Jsonizer.object("entity", ref());

		// One row is written as a "data" object; since the list is never empty, any other size,
		// for example two maps, gives an "entries" array of two.
		if (entries.size() == 1) {
			cqn.put("data", entries.get(0));
		} else {
			ArrayNode dta = cqn.array("entries");
			entries.forEach(dta::addPOJO);
		}

		if (setters.size() > 0) {
			cqn.put("with", setters);
		}

		this.where().ifPresent(w -> {
			ArrayNode whereArr = cqn.array("where");
			w.tokens().forEach(whereArr::addPOJO);
		});
		return Jsonizer.object("UPDATE", cqn).toJson();
	}

	@Override
	public String toString() {
		return toJson();
	}

	@Override
	public Map<String, Object> data() {
		return entries.get(0);
	}

	@Override
	public List<Map<String, Object>> entries() {
		return entries;
	}

	@Override
	public Map<String, CqnValue> setters() {
		return setters;
	}

	@Override
	public Stream<String> elements() {
		// The TreeSet merges keys shared by several rows and yields them sorted; for example rows
		// with keys b, a and a stream a, b.
		Set<String> all = new TreeSet<>();
		for (Map<String, ?> map : entries) {
			DataUtils.deepMapKeys(map).forEach(all::add);
		}
		return all.stream();
	}

	@Override
	@SuppressWarnings("unchecked")
	T getType() {
		return (T) entity.getType();
	}

}
