/*
 * Collects the parts of a query result (entity, row type, raw row maps, per-batch row counts and
 * an inline count) through chained setters, then turns them into a read-only result view. result()
 * wraps each map as a Row bound to the builder's entity and hands everything to the nested
 * MaterializedResult, which answers iteration, single/first lookups, typed conversion, JSON output
 * and counts. from() goes the other way, loading a MaterializedResult's state back into a fresh
 * builder so more rows or counts can be added. Factory lets callers obtain builders through the
 * ResultBuilder.Factory interface.
 */
package com.sap.cds.impl;

import com.google.common.collect.Lists;
import com.sap.cds.EmptyResultException;
import com.sap.cds.NonUniqueResultException;
import com.sap.cds.Result;
import com.sap.cds.ResultBuilder;
import com.sap.cds.Row;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class ResultImpl extends ResultBuilder {

	private CdsEntity entity;

	private CdsStructuredType rowType;

	/**
	 * Raw row maps. They are turned into Row objects only when result() runs.
	 */
	private List<Map<String, ?>> rows = new ArrayList<>();

	/**
	 * One affected-row count per batch. The result's total is their sum, so an empty array gives a
	 * total of 0.
	 */
	private long[] rowCounts = new long[0];

	/**
	 * Stays at -1 unless inlineCount(long) or from() sets it.
	 */
	private long inlineCount = -1L;

	/**
	 * Only MaterializedResult can be rebuilt, because its fields are read directly. The rows are
	 * copied into a new list so that adding rows to the builder leaves the source result's
	 * iterable untouched.
	 */
	public static ResultImpl from(Result result) {
		if (!(result instanceof MaterializedResult)) {
			throw new UnsupportedOperationException(
					"Result builder not yet supported for type: " + result.getClass().getName());
		}

		ResultImpl builder = new ResultImpl();
		final MaterializedResult r = (MaterializedResult) result;
		builder.entity = r.entity;
		builder.rowType = r.rowType;
		builder.rows = new ArrayList<>();
		r.rows.forEach(builder.rows::add);
		builder.rowCounts = r.rowCount;
		builder.inlineCount = r.inlineCount;

		return builder;
	}

	@Override
	public ResultBuilder entity(CdsEntity entity) {
		this.entity = entity;
		return this;
	}

	@Override
	public ResultImpl rowType(CdsStructuredType rowType) {
		this.rowType = rowType;
		return this;
	}

	@Override
	public ResultImpl rows(List<? extends Map<String, ?>> rows) {
		// Stores the caller's list itself, not a copy, so later addUpdatedRows calls append to
		// that list.
		this.rows = (List<Map<String, ?>>) rows;
		return this;
	}

	@Override
	public ResultImpl rows(Stream<? extends Map<String, ?>> rows) {
		this.rows = rows.collect(Collectors.toList());
		return this;
	}

	@Override
	public ResultImpl rowCount(long[] rc) {
		// Copies the array so that later changes to the caller's array do not alter the counts.
		rowCounts = Arrays.copyOf(rc, rc.length);
		return this;
	}

	@Override
	public long rowCount() {
		// Counts the collected row maps, not the batch counts. A result's rowCount() can therefore
		// differ, because it sums rowCounts.
		return rows.size();
	}

	@Override
	public ResultImpl inlineCount(long inlineCount) {
		this.inlineCount = inlineCount;
		return this;
	}

	@Override
	public Result result() {
		// RowImpl.row reuses a row that is already bound to this entity and wraps any other map,
		// so the result's rows all report the same entity.
		List<Row> rows = this.rows.stream().map(r -> RowImpl.row(entity, r)).collect(Collectors.toList());
		return new MaterializedResult(entity, rowType, rows, rowCounts, inlineCount);
	}

	private static long countRows(long[] counts) {
		return Arrays.stream(counts).sum();
	}

	/**
	 * Immutable view over the rows and counts handed in by result(). Each stream, list and
	 * iterator call starts a fresh pass over the stored Iterable.
	 */
	private static class MaterializedResult implements Result {

		private final CdsEntity entity;

		private final CdsStructuredType rowType;

		private final Iterable<Row> rows;

		private final long[] rowCount;

		private final long inlineCount;

		public MaterializedResult(CdsEntity entity, CdsStructuredType rowType, Iterable<Row> rows, long[] rowCount,
				long inlineCount) {
			this.entity = entity;
			this.rowType = rowType;
			this.rows = rows;
			this.rowCount = rowCount;
			this.inlineCount = inlineCount;
		}

		@Override
		public CdsStructuredType rowType() {
			return rowType;
		}

		@Override
		public String toJson() {
			return Jsonizer.json(rows);
		}

		@Override
		public String toString() {
			return toJson();
		}

		@Override
		public Iterator<Row> iterator() {
			return rows.iterator();
		}

		/**
		 * Reads at most two rows: none throws EmptyResultException, and a second row throws
		 * NonUniqueResultException.
		 */
		@Override
		public Row single() {
			Iterator<Row> iterator = iterator();
			if (!iterator.hasNext()) {
				throw new EmptyResultException("Result is empty");
			}

			Row row = iterator.next();
			if (iterator.hasNext()) {
				throw new NonUniqueResultException("Result contains more than one row");
			}

			return row;
		}

		@Override
		public <T> T single(Class<T> type) {
			return single().as(type);
		}

		@Override
		public Optional<Row> first() {
			return stream().findFirst();
		}

		@Override
		public <T> Optional<T> first(Class<T> type) {
			return stream().findFirst().map(r -> r.as(type));
		}

		@Override
		public Stream<Row> stream() {
			return StreamSupport.stream(rows.spliterator(), false);
		}

		@Override
		public <T> Stream<T> streamOf(Class<T> type) {
			return stream().map(r -> r.as(type));
		}

		@Override
		public List<Row> list() {
			// Returns a new ArrayList on each call, so changing the returned list leaves the
			// result untouched.
			return Lists.newArrayList(rows.iterator());
		}

		@Override
		public <T> List<T> listOf(Class<T> type) {
			return streamOf(type).collect(Collectors.toList());
		}

		@Override
		public long rowCount() {
			// Adds up every batch count. For counts [3, 1, 2] it returns 6, while batchCount()
			// returns 3.
			return countRows(rowCount);
		}

		@Override
		public long rowCount(int batch) {
			// An index outside 0..batchCount()-1 throws ArrayIndexOutOfBoundsException.
			return rowCount[batch];
		}

		@Override
		public int batchCount() {
			return rowCount.length;
		}

		@Override
		public long inlineCount() {
			return inlineCount;
		}

	}

	@Override
	public ResultBuilder addUpdatedRows(long updateCount, Map<String, ?> updateData) {
		// Grows the count array by one slot and appends the new count, so each call adds one
		// batch. With [3, 1] and updateCount 2 the array becomes [3, 1, 2], and updateData becomes
		// one more row.
		int length = rowCounts.length;
		long[] newCounts = new long[length+1];
		System.arraycopy(rowCounts, 0, newCounts, 0, length);
		newCounts[length] = updateCount;
		rowCounts = newCounts;
		rows.add(updateData);
		return this;
	}

	@Override
	public ResultBuilder addUpdatedRows(long[] updateCounts, List<? extends Map<String, ?>> updateData) {
		// Replaces all existing counts and rows rather than appending to them.
		rowCounts = Arrays.copyOf(updateCounts, updateCounts.length);
		return rows(updateData);
	}

	public static class Factory implements ResultBuilder.Factory {
		@Override
		public ResultBuilder create() {
			return new ResultImpl();
		}
	}
}
