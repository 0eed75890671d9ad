/*
 * Rewrites CQN statements whose target is a path over associations so that they address the entity
 * at the end of the path. Insert and Upsert paths are first unfolded into entity/filter entries.
 * The parent segment's filter values are then mapped through the association's on-condition to
 * element values of the target, and these are merged into copies of the entries. For Update,
 * Select and Delete, a path of more than one segment becomes an exists subquery that is linked to
 * the target's keys and combined with the statement's own where clause.
 */
package com.sap.cds.util;

import com.sap.cds.SessionContext;
import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.ExistsSubquery;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.Upsert;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnXsert;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class PathExpressionResolver {

	private final CdsModel cdsModel;

	private final CqnStructuredTypeRef ref;

	private final SessionContext sessionContext;

	private PathExpressionResolver(CdsModel cdsModel, CqnStructuredTypeRef ref, SessionContext sessionContext) {
		this.cdsModel = cdsModel;
		this.ref = ref;
		this.sessionContext = sessionContext;
	}

	/**
	 * Only paths of at least two segments are rewritten. A single segment is returned unchanged,
	 * but it must not carry an infix filter, because such a filter cannot be turned into entry
	 * values.
	 */
	public static <S extends CqnXsert> S resolvePath(final CdsModel cdsModel, S statement,
			final SessionContext sessionContext) {

		PathExpressionResolver resolver = new PathExpressionResolver(cdsModel, statement.ref(), sessionContext);

		LinkedList<PathExpressionResolver.Entry> path = resolver.unfoldPathExpression();

		if (!isPathExpression(path)) {
			if (path.getFirst().filter != null) {
				throw new UnsupportedOperationException(
						"Infix filters are not supported in Insert/Upsert statements: " + statement);
			}
			return statement;
		}

		// The values come from the filter of the second-to-last segment. For example, with
		// Orders[ID = 5].items and the on-condition items.order_ID = ID, the filter yields {ID:
		// 5}, which maps to {order_ID: 5}; every entry then receives this value.
		List<Map<String, Object>> entries = addValues(statement.entries(),
				resolver.getTargetFkValues(parentEntry(path)));

		CdsEntity target = targetEntity(path);

		// The rebuilt statement targets the last entity of the path; an xsert that is neither
		// insert nor upsert is rejected.
		if (statement.isInsert()) {
			return (S) Insert.into(target).entries(entries);
		} else if (statement.isUpsert()) {
			return (S) Upsert.into(target).entries(entries);
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * The target entity is resolved from the full path, and entries and setters are carried over
	 * unchanged; the path itself becomes part of the where clause.
	 */
	public static CqnUpdate resolvePath(final CdsModel cdsModel, CqnUpdate update) {

		CqnStructuredTypeRef ref = update.ref();
		CdsEntity target = CdsModelUtils.entity(cdsModel, ref);
		Update<?> resolved = Update.entity(target).entries(update.entries()).setters(update.setters());
		addWhere(ref, target, update.where(), resolved::where);
		return resolved;
	}

	/**
	 * Only a source given as a reference is rewritten; any other source is returned as is. Columns
	 * and order by are carried over to the select on the target entity.
	 */
	public static CqnSelect resolvePath(final CdsModel cdsModel, CqnSelect select) {
		// from one, two, three => where exists()
		if (select.from().isRef()) {

			CqnStructuredTypeRef ref = select.ref();
			CdsEntity target = CdsModelUtils.entity(cdsModel, ref);
			Select<?> resolved = Select.from(target).columns(select.items()).orderBy(select.orderBy());
			addWhere(ref, target, select.where(), resolved::where);
			return resolved;
		}
		return select;
	}

	/**
	 * Resolves the target entity from the delete's path, then delegates to the overload that takes
	 * the target directly.
	 */
	public static CqnDelete resolvePath(final CdsModel cdsModel, CqnDelete delete) {
		CdsEntity target = CdsModelUtils.entity(cdsModel, delete.ref());
		return resolvePath(delete, target);
	}

	/**
	 * The caller supplies the already resolved target, which must be the entity at the end of the
	 * delete's path.
	 */
	public static CqnDelete resolvePath(CqnDelete delete, CdsEntity target) {
		CqnStructuredTypeRef ref = delete.ref();
		Delete<?> resolved = Delete.from(target);
		addWhere(ref, target, delete.where(), resolved::where);
		return resolved;
	}

	/**
	 * A single segment contributes only its own infix filter, while a longer path is replaced by
	 * an exists subquery. The resulting restriction is and-combined with the existing where
	 * clause, and if both are absent no where clause is set at all.
	 */
	private static void addWhere(CqnStructuredTypeRef ref, CdsEntity target, Optional<CqnPredicate> where,
			Consumer<CqnPredicate> filterable) {
		final Optional<CqnPredicate> refFilter;
		if (ref.size() == 1) {
			refFilter = ref.rootSegment().filter();
		} else {
			refFilter = Optional.of(resolveUsingSubquery(target, ref));
		}

		Conjunction.and(refFilter, where).ifPresent(filterable::accept);
	}

	/**
	 * The subquery selects along the whole path and links the target's keys to the outer query, so
	 * an outer row matches only if it can be reached via the path.
	 */
	private static CqnPredicate resolveUsingSubquery(CdsStructuredType target, CqnStructuredTypeRef ref) {
		return new ExistsSubquery(Select.from(ref).where(CqnStatementUtils.linkKeysToOuterQuery(target)));
	}

	/**
	 * The parent segment must carry a filter. Its comparisons are read with reverse=true, which
	 * places the literal or non-target side on the value side, giving a map from element name to
	 * filter value.
	 */
	private Map<String, Object> getTargetFkValues(Entry parentEntry) {
		if (null == parentEntry.filter) {
			throw new UnsupportedOperationException(
					"Statements with path expression are only supported with filter by keys. Structured type reference: "
							+ ref);
		}

		String association = ref.lastSegment();
		CdsEntity entity = parentEntry.entity;

		OnConditionAnalyzer visitor = new OnConditionAnalyzer(association, parentEntry.filter, true);

		Map<String, Object> parentFilterValues = visitor.getParentPkValues();

		return calculateFkValues(entity, association, parentFilterValues);
	}

	/**
	 * Steps back from the last entry (the target) to the one before it. The path must have at
	 * least two entries, which isPathExpression checks before this is called.
	 */
	private static Entry parentEntry(LinkedList<Entry> path) {

		Iterator<Entry> iterator = path.descendingIterator();
		iterator.next(); // skip current entry

		return iterator.next();
	}

	private static CdsEntity targetEntity(LinkedList<Entry> path) {

		Iterator<Entry> iterator = path.descendingIterator();

		return iterator.next().entity;
	}

	/**
	 * Each entry map is copied, so the statement's own maps are not modified. The path values
	 * overwrite any value already set under the same key.
	 */
	private static List<Map<String, Object>> addValues(List<Map<String, Object>> entries,
			Map<String, Object> values) {

		List<Map<String, Object>> copy = entries.stream().map(HashMap::new).collect(Collectors.toList());

		copy.forEach(e -> e.putAll(values));

		return copy;
	}

	/**
	 * The first segment is looked up by name in the model. Each further segment is resolved as an
	 * association target of the previous entry's entity, keeping that segment's filter.
	 */
	private LinkedList<Entry> unfoldPathExpression() {

		LinkedList<Entry> path = new LinkedList<>();

		// initialize path with first part
		path.add(new Entry(cdsModel.getEntity(ref.firstSegment()), ref.segments().get(0).filter()));

		if (ref.size() > 1) {
			ref.stream().skip(1).forEach(s -> {
				CdsEntity entity = path.getLast().entity;
				path.add(new Entry(entity.getTargetOf(s.id()), s.filter()));
			});
		}

		return path;
	}

	/**
	 * Associations that isReverseAssociation does not accept are rejected. For the others, the
	 * association's on-condition is read with reverse=true: the side starting with the association
	 * name gives the key, and the other side names the entry of filterValues whose value is taken.
	 */
	private Map<String, Object> calculateFkValues(CdsEntity entity, String associationName,
			Map<String, Object> filterValues) {
		CdsElement association = entity.getAssociation(associationName);

		if (!CdsModelUtils.isReverseAssociation(association)) {
			throw new UnsupportedOperationException(
					"Path expressions in insert on forward mapped associations are not supported");
		}

		OnConditionAnalyzer visitor = new OnConditionAnalyzer(association, true, sessionContext);

		return visitor.getFkValues(filterValues);
	}

	private static boolean isPathExpression(List<Entry> path) {
		return path.size() > 1;
	}

	/**
	 * Entry contains the entity and the filter with which it was reached. If the
	 * filter is absent, no specific filter was specified and all entities need to
	 * be selected.
	 */
	private static class Entry {

		/**
		 * Entity reached by this path segment.
		 */
		CdsEntity entity;

		/**
		 * Null when the segment had no infix filter.
		 */
		CqnPredicate filter;

		public Entry(CdsEntity entity, Optional<CqnPredicate> filter) {
			this.entity = entity;
			this.filter = filter.orElse(null);
		}

	}
}
