/*
 * Holds the shared state of insert and upsert statements: a kind string used as the JSON root key,
 * the target entity and a list of row maps. The static insert and upsert factories choose the
 * InsertBuilder or UpsertBuilder subclass, and the copy variants rebuild the ref through a
 * Modifier before passing rows and hints along. Subclass entry methods either replace the rows
 * through setEntries or append one through addEntry, returning the subclass type for chaining.
 */
package com.sap.cds.ql.impl;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.StatementBuilder;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Upsert;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

public class XsertBuilder<T> extends StatementBuilder<T> {

	/**
	 * Root key of the JSON form, set to "INSERT" or "UPSERT" by the subclass constructors.
	 */
	private final String kind;
	private final StructuredType<?> entity;
	/**
	 * Starts empty and no seed row is added, so toJson can write an empty entries array.
	 */
	private final List<Map<String, Object>> entries = new ArrayList<>();

	private XsertBuilder(String kind, StructuredType<?> entity) {
		this.kind = kind;
		this.entity = entity;
	}

	public static Insert insert(CqnStructuredTypeRef ref) {
		return new InsertBuilder(StructuredTypeImpl.structuredType(ref));
	}

	public static Insert insert(StructuredType<?> entity) {
		return new InsertBuilder(entity);
	}

	public static Upsert upsert(CqnStructuredTypeRef ref) {
		return new UpsertBuilder(StructuredTypeImpl.structuredType(ref));
	}

	public static Upsert upsert(StructuredType<?> entity) {
		return new UpsertBuilder(entity);
	}

	public static Insert copy(CqnInsert insert) {
		return copy(insert, ExpressionVisitor.COPY);
	}

	public static Insert copy(CqnInsert insert, Modifier modifier) {
		CqnStructuredTypeRef ref = ExpressionVisitor.copy(insert.ref(), modifier);
		// Only the ref passes through the modifier; rows go through setEntries, which stores a
		// DataUtils.copyMap of each source map.
		return insert(ref).entries(insert.entries()).hints(insert.hints());
	}

	public static Upsert copy(CqnUpsert upsert) {
		return copy(upsert, ExpressionVisitor.COPY);
	}

	public static Upsert copy(CqnUpsert upsert, Modifier modifier) {
		CqnStructuredTypeRef ref = ExpressionVisitor.copy(upsert.ref(), modifier);
		return upsert(ref).entries(upsert.entries()).hints(upsert.hints());
	}

	/**
	 * Replaces the current rows; an empty iterable leaves the list empty.
	 */
	public XsertBuilder setEntries(Iterable<? extends Map<String, ?>> entries) {
		this.entries.clear();
		entries.forEach(this::addEntry);
		return this;
	}

	protected XsertBuilder addEntry(String key, Object value) {
		// Wraps the pair in a singleton map that addEntry then copies, so each call appends
		// exactly one row.
		addEntry(Collections.singletonMap(key, value));
		return this;
	}

	protected XsertBuilder addEntry(Map<String, ?> entry) {
		entries.add(DataUtils.copyMap(entry));
		return this;
	}

	@Override
	public CqnStructuredTypeRef ref() {
		return StructuredTypeRefImpl.typeRef(entity);
	}

	public List<Map<String, Object>> entries() {
		return entries;
	}

	public Stream<String> elements() {
		Set<String> all = new TreeSet<>();
		for (Map<String, ?> map : entries) {
			DataUtils.deepMapKeys(map).forEach(all::add);
		}
		return all.stream();
	}

	@Override
	public String toJson() {
		// Writes the entity object under "into" and always uses an "entries" array, even for a
		// single row, before wrapping everything under kind.
		Jsonizer cqn = Jsonizer.object("into", entity);
		ArrayNode data = cqn.array("entries");
		entries.forEach(data::addPOJO);
		return Jsonizer.object(kind, cqn).toJson();
	}

	private static class InsertBuilder extends XsertBuilder<Insert> implements Insert {

		public InsertBuilder(StructuredType<?> type) {
			super("INSERT", type);
		}

		@Override
		public Insert entries(Iterable<? extends Map<String, ?>> entries) {
			setEntries(entries);
			return this;
		}

		@Override
		public Insert entry(Map<String, ?> entry) {
			addEntry(entry);
			return this;
		}

		@Override
		public Insert entry(String key, Object value) {
			addEntry(key, value);
			return this;
		}
	}

	public static class UpsertBuilder extends XsertBuilder<Upsert> implements Upsert {

		public UpsertBuilder(StructuredType<?> type) {
			super("UPSERT", type);
		}

		/**
		 * Static factory that yields the same result as XsertBuilder.upsert(StructuredType).
		 */
		public static Upsert upsert(StructuredType<?> entity) {
			return new UpsertBuilder(entity);
		}

		@Override
		public Upsert entries(Iterable<? extends Map<String, ?>> entries) {
			setEntries(entries);
			return this;
		}

		@Override
		public Upsert entry(Map<String, ?> entry) {
			addEntry(entry);
			return this;
		}

		@Override
		public Upsert entry(String key, Object value) {
			addEntry(key, value);
			return this;
		}
	}
}
