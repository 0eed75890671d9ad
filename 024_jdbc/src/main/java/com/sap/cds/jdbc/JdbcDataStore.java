/*
 * Runs CQN select, insert, upsert, update and delete statements as SQL over JDBC, taking one
 * connection per public call through run. A select is gathered into a Query and rendered into a
 * SelectSql holding the select, a count statement and the column list. Its rows are then read, and
 * each expand runs one further query per row, keyed by on-condition columns fetched as hidden
 * columns. Writes to projections are resolved to the base entity first. Inserts and deletes walk
 * compositions recursively, and an upsert tries an update by key before it inserts. Parameter
 * markers are resolved from Values when a statement is prepared, and values are bound by Java type
 * and read back by CDS type.
 */
package com.sap.cds.jdbc;

import com.sap.cds.CdsDataStore;
import com.sap.cds.CdsDataStoreException;
import com.sap.cds.Result;
import com.sap.cds.ResultBuilder;
import com.sap.cds.SessionContext;
import com.sap.cds.jdbc.SqlRenderer.OnScope;
import com.sap.cds.jdbc.SqlRenderer.Param;
import com.sap.cds.jdbc.SqlRenderer.RowScope;
import com.sap.cds.jdbc.SqlRenderer.Step;
import com.sap.cds.jdbc.SqlRenderer.TableScope;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnLock;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.CdsSearchUtils;
import com.sap.cds.util.CqnStatementUtils;
import com.sap.cds.util.DataUtils;
import com.sap.cds.util.ProjectionProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Runs statements as SQL over JDBC. Each call takes a connection from the supplier and closes it
 * when done; statement values are bound as parameters.
 */
final class JdbcDataStore implements CdsDataStore {

	private static final Logger logger = LoggerFactory.getLogger(JdbcDataStore.class);

	private static final int TIMESTAMP_PRECISION = 7;

	private final CdsModel model;
	/**
	 * Called once per run; the connection it returns is closed when that run ends.
	 */
	private final Supplier<Connection> connections;
	private final Supplier<SessionContext> session;
	private final DataUtils dataUtils;

	JdbcDataStore(CdsModel model, Supplier<Connection> connections, Supplier<SessionContext> session) {
		this.model = model;
		this.connections = connections;
		this.session = session;
		// DataUtils gets the same session supplier that the renderers use.
		this.dataUtils = DataUtils.create(session, TIMESTAMP_PRECISION);
	}

	@FunctionalInterface
	private interface Work<T> {
		T run(Connection connection) throws SQLException;
	}

	/**
	 * All SQL of one public call shares this connection; an SQLException from the work or from
	 * closing is wrapped in a CdsDataStoreException with the driver's message.
	 */
	private <T> T run(Work<T> work) {
		try (Connection connection = connections.get()) {
			return work.run(connection);
		} catch (SQLException e) {
			throw new CdsDataStoreException("Error executing the statement: " + e.getMessage(), e);
		}
	}

	/** The values of statement parameters: by position or by name. */
	private record Values(Object[] positional, Map<String, ?> named) {

		static Values of(Object... positional) {
			return new Values(positional, Collections.emptyMap());
		}

		static Values of(Map<String, ?> named) {
			return new Values(new Object[0], named);
		}

		/**
		 * Order of lookup: a name present in named wins; a name made only of digits is an index
		 * into positional; otherwise position, the count of markers already bound, is used.
		 * Example: a marker named 1 with positional [a, b] gets b, whatever its position, and an
		 * unnamed third marker with only two values fails. A named marker absent from named also
		 * falls back to position.
		 */
		Object get(Param param, int position) {
			String name = param.name();
			if (name != null && named.containsKey(name)) {
				return named.get(name);
			}
			int index = position;
			if (name != null && !name.isEmpty() && name.chars().allMatch(Character::isDigit)) {
				index = Integer.parseInt(name);
			}
			if (index >= positional.length) {
				throw new CdsDataStoreException("No value given for parameter " + (name == null ? index : name));
			}
			return positional[index];
		}
	}

	// ---------------------------------------------------------------- select

	@Override
	public Result execute(CqnSelect select, Object... paramValues) {
		// The connection stays open across the select, the expand queries and the inline count.
		return run(c -> select(c, select, Values.of(paramValues)));
	}

	@Override
	public Result execute(CqnSelect select, Map<String, ?> namedValues) {
		return run(c -> select(c, select, Values.of(namedValues)));
	}

	/** A select over the rows reached by a path, with the parts of a select statement. */
	private static final class Query {
		List<Step> path;
		List<CqnSelectListItem> items = new ArrayList<>();
		Collection<String> excluding = Collections.emptyList();
		CqnPredicate where;
		/**
		 * Extra WHERE term written by a callback; only expand sets it, to tie the expanded rows to
		 * their source row.
		 */
		BiConsumer<SqlRenderer, TableScope> condition;
		List<CqnValue> groupBy = Collections.emptyList();
		CqnPredicate having;
		List<CqnSortSpecification> orderBy = Collections.emptyList();
		/**
		 * Defaults render nothing: top -1 gives no FETCH clause, skip 0 no OFFSET, and empty lists
		 * no GROUP BY or ORDER BY.
		 */
		long top = -1;
		long skip;
		boolean distinct;
		CqnLock lock;

		CdsEntity target() {
			return path.get(path.size() - 1).entity();
		}
	}

	private Result select(Connection c, CqnSelect select, Values values) throws SQLException {
		// Only selects from an entity ref are handled; a subquery source is rejected before any
		// SQL runs.
		if (!select.from().isRef()) {
			throw new UnsupportedOperationException("Only selects from entities are supported");
		}
		Query q = new Query();
		q.path = SqlRenderer.path(model, select.ref());
		CdsEntity target = q.target();
		q.items = select.items();
		q.excluding = select.excluding();
		q.where = select.where().orElse(null);
		// The search term becomes a LIKE predicate over the searchable elements and is ANDed with
		// any where, so both restrict the rows.
		if (select.search().isPresent()) {
			CqnPredicate search = CdsSearchUtils.searchToLikeExpression(
					CdsSearchUtils.getSearchableElements(select, target), select.search().get());
			q.where = q.where == null ? search : CQL.and(q.where, search);
		}
		q.groupBy = select.groupBy();
		q.having = select.having().orElse(null);
		q.orderBy = select.orderBy();
		q.top = select.top();
		q.skip = select.skip();
		q.distinct = select.isDistinct();
		q.lock = select.getLock().orElse(null);

		SelectSql sql = render(q);
		List<Map<String, Object>> rows = query(c, sql, values);
		ResultBuilder result = ResultBuilder.selectedRows(rows).entity(target).rowType(target);
		// The count runs with the same values as the select, because both come from the same
		// rendered renderer.
		if (select.hasInlineCount()) {
			result.inlineCount(count(c, sql, values));
		}
		return result.result();
	}

	/** A column of a select list: the key of its value in the row and the element it reads. */
	private record Column(String key, CdsElement element, boolean hidden) {
	}

	/** An expand, run for each row of the select it belongs to. */
	private record Expansion(CqnExpand expand, CdsElement association, List<List<String>> sourceColumns) {
	}

	/** The rendered parts of a select. */
	private static final class SelectSql {
		SqlRenderer select;
		SqlRenderer count;
		List<Column> columns = new ArrayList<>();
		List<Expansion> expansions = new ArrayList<>();
		Query query;
	}

	/**
	 * Renders each clause into its own part against t0 and joins the parts in SQL order. FROM is
	 * written only after every clause has been rendered, so t0.joins() includes the joins that any
	 * of them needed.
	 */
	private SelectSql render(Query q) {
		CdsEntity target = q.target();
		SqlRenderer r = new SqlRenderer(model, session);
		TableScope t0 = r.new TableScope(target, r.nextAlias(), null);
		SelectSql result = new SelectSql();
		result.query = q;

		SqlRenderer cols = r.part();
		// Non-ref items with an alias, so that ORDER BY can name the alias and still render the
		// full expression.
		Map<String, CqnValue> aliased = new HashMap<>();
		for (CqnSelectListItem item : items(q, target)) {
			// An expand adds no column here; it runs later, once per row.
			if (item.isExpand()) {
				result.expansions.add(expansion(item.asExpand(), target));
				continue;
			}
			if (!item.isValue()) {
				throw new UnsupportedOperationException("Select list item not supported: " + item.toJson());
			}
			CqnSelectListValue slv = item.asValue();
			cols.append(result.columns.isEmpty() ? "" : ", ");
			CdsElement element = cols.valueOf(slv.value(), t0);
			// Row key: the display name, or the value's JSON when the item has none.
			String key = slv.displayName() != null ? slv.displayName() : slv.value().toJson();
			result.columns.add(new Column(key, element, false));
			if (!slv.value().isRef()) {
				slv.alias().ifPresent(a -> aliased.put(a, slv.value()));
			}
		}
		// Expand source columns come after the visible ones and are marked hidden, so the column
		// index in query matches the order of result.columns.
		for (Expansion expansion : result.expansions) {
			for (List<String> source : expansion.sourceColumns()) {
				cols.append(result.columns.isEmpty() ? "" : ", ");
				CdsElement element = t0.ref(cols, source.stream().map(CQL::refSegment).collect(Collectors.toList()));
				result.columns.add(new Column(SqlRenderer.columnName(source), element, true));
			}
		}
		// When the select holds only expands and they need no source column, the constant 1 keeps
		// the SQL valid and still gives one row per match.
		if (result.columns.isEmpty()) {
			cols.append("1");
		}

		SqlRenderer where = r.part();
		where.pathCondition(q.path, t0);
		// The parentheses keep an OR inside the where from escaping the AND with the path
		// condition.
		if (q.where != null) {
			where.append(where.isEmpty() ? "(" : " AND (").predicate(q.where, t0).append(")");
		}
		if (q.condition != null) {
			where.append(where.isEmpty() ? "" : " AND ");
			q.condition.accept(where, t0);
		}

		SqlRenderer groupBy = r.part();
		for (CqnValue value : q.groupBy) {
			groupBy.append(groupBy.isEmpty() ? "" : ", ").value(value, t0);
		}
		SqlRenderer having = r.part();
		if (q.having != null) {
			having.predicate(q.having, t0);
		}
		SqlRenderer orderBy = r.part();
		for (CqnSortSpecification sort : q.orderBy) {
			orderBy.append(orderBy.isEmpty() ? "" : ", ");
			CqnValue value = sort.value();
			// Example: items price * qty as total with orderBy total sort by the product
			// expression rather than by the bare alias.
			if (value.isRef() && value.asRef().size() == 1 && aliased.containsKey(value.asRef().firstSegment())) {
				value = aliased.get(value.asRef().firstSegment());
			}
			orderBy.value(value, t0);
			orderBy.append(switch (sort.order()) {
			case ASC -> " ASC";
			case ASC_NULLS_LAST -> " ASC NULLS LAST";
			case DESC -> " DESC";
			case DESC_NULLS_FIRST -> " DESC NULLS FIRST";
			});
		}

		SqlRenderer from = r.part();
		from.append(" FROM ").append(SqlRenderer.tableName(target)).append(" ").append(t0.alias).append(t0.joins());
		if (!where.isEmpty()) {
			from.append(" WHERE ").append(where);
		}
		SqlRenderer body = r.part().append(cols).append(from);
		if (!groupBy.isEmpty()) {
			body.append(" GROUP BY ").append(groupBy);
		}
		if (!having.isEmpty()) {
			body.append(" HAVING ").append(having);
		}

		SqlRenderer select = r.part().append(q.distinct ? "SELECT DISTINCT " : "SELECT ").append(body);
		if (!orderBy.isEmpty()) {
			select.append(" ORDER BY ").append(orderBy);
		}
		// OFFSET is written before FETCH, the order the SQL standard clause syntax requires.
		if (q.skip > 0) {
			select.append(" OFFSET " + q.skip + " ROWS");
		}
		if (q.top >= 0) {
			select.append(" FETCH FIRST " + q.top + " ROWS ONLY");
		}
		// Only an exclusive lock adds FOR UPDATE; other lock modes render nothing.
		if (q.lock != null && q.lock.mode() == CqnLock.Mode.EXCLUSIVE) {
			select.append(" FOR UPDATE");
		}
		result.select = select;
		// With DISTINCT or GROUP BY, the count must count result rows, so it wraps the body as a
		// subquery; otherwise it reuses FROM and WHERE. Neither form has ORDER BY, OFFSET or
		// FETCH, so the inline count ignores top and skip.
		if (q.distinct || !q.groupBy.isEmpty()) {
			result.count = r.part().append(q.distinct ? "SELECT COUNT(*) FROM (SELECT DISTINCT " : "SELECT COUNT(*) FROM (SELECT ")
					.append(body).append(") CNT");
		} else {
			result.count = r.part().append("SELECT COUNT(*)").append(from);
		}
		return result;
	}

	/**
	 * @return the select list with stars resolved, inlines unfolded, structured elements
	 *         replaced by their leaf elements and virtual elements (no columns) left out
	 */
	private static List<CqnSelectListItem> items(Query q, CdsEntity target) {
		// unfold replaces inline items with refs to the element names of the type at their prefix;
		// leaves then splits structured refs and drops virtual ones.
		List<CqnSelectListItem> items = CqnStatementUtils.resolveStar(new ArrayList<>(q.items), q.excluding, target,
				false);
		return items.stream().flatMap(i -> i.unfold(prefix -> elementNames(target, prefix)))
				.flatMap(i -> leaves(i, target)).collect(Collectors.toList());
	}

	/**
	 * Refs whose element is not found are kept as they are. Example: ref address aliased addr, a
	 * structure with street and city.code, becomes address.street as addr.street and
	 * address.city.code as addr.city.code.
	 */
	private static Stream<CqnSelectListItem> leaves(CqnSelectListItem item, CdsEntity target) {
		if (!item.isRef()) {
			return Stream.of(item);
		}
		CqnElementRef ref = item.asRef();
		CdsElement element = CdsModelUtils.findElementByPath(target, ref.path()).orElse(null);
		if (element != null && element.isVirtual()) {
			return Stream.empty();
		}
		if (element == null || !element.getType().isStructured()) {
			return Stream.of(item);
		}
		String name = item.asValue().displayName();
		return leafPaths(element.getType().as(CdsStructuredType.class))
				.map(p -> CQL.get(ref.path() + "." + p).as(name + "." + p));
	}

	/**
	 * Example: a structure with street and a nested city holding code gives street and city.code;
	 * associations are skipped at every level.
	 */
	private static Stream<String> leafPaths(CdsStructuredType type) {
		return type.concreteNonAssociationElements().flatMap(e -> e.getType().isStructured()
				? leafPaths(e.getType().as(CdsStructuredType.class)).map(p -> e.getName() + "." + p)
				: Stream.of(e.getName()));
	}

	private static Stream<String> elementNames(CdsEntity root, List<? extends Segment> prefix) {
		CdsStructuredType type = CdsModelUtils.target(root, prefix);
		return type.concreteNonAssociationElements().map(CdsElement::getName);
	}

	/**
	 * Only single-segment expands are supported. Every ref in the association's on condition that
	 * is neither on the target nor a $ variable is a source column, collected once each; each row
	 * must supply these for its expand query.
	 */
	private static Expansion expansion(CqnExpand expand, CdsEntity source) {
		List<? extends Segment> segments = expand.ref().segments();
		if (segments.size() != 1) {
			throw new UnsupportedOperationException("Expand path not supported: " + expand.ref().path());
		}
		CdsElement association = source.getAssociation(segments.get(0).id());
		String name = association.getName();
		List<List<String>> sourceColumns = new ArrayList<>();
		SqlRenderer.onCondition(association).accept(new CqnVisitor() {
			@Override
			public void visit(CqnElementRef ref) {
				List<String> ids = ref.segments().stream().map(Segment::id).collect(Collectors.toList());
				// A ref is on the target when its first segment is the association's name.
				// Example: for author.ID = author_ID, [author, ID] is on the target and
				// [author_ID] is a source column.
				boolean target = ids.size() > 1 && ids.get(0).equals(name);
				if (!target && !ids.get(0).startsWith("$") && !sourceColumns.contains(ids)) {
					sourceColumns.add(ids);
				}
			}
		});
		return new Expansion(expand, association, sourceColumns);
	}

	/**
	 * All rows are read and the result set closed before any expand runs, so the nested queries
	 * use the connection alone. hidden holds each row's source values at that row's index.
	 */
	private List<Map<String, Object>> query(Connection c, SelectSql sql, Values values) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		List<Map<String, Object>> hidden = new ArrayList<>();
		try (PreparedStatement ps = prepare(c, sql.select, values); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				Map<String, Object> sourceValues = new HashMap<>();
				for (int i = 0; i < sql.columns.size(); i++) {
					Column column = sql.columns.get(i);
					// JDBC columns are 1-based and follow the order of sql.columns.
					Object value = read(rs, i + 1, column.element());
					if (column.hidden()) {
						sourceValues.put(column.key(), value);
					} else {
						DataUtils.putPath(row, column.key(), value);
					}
				}
				rows.add(row);
				hidden.add(sourceValues);
			}
		}
		// Runs one query per row for each expansion; nested expands recurse through render and
		// query.
		for (Expansion expansion : sql.expansions) {
			for (int i = 0; i < rows.size(); i++) {
				expand(c, expansion, rows.get(i), hidden.get(i), values);
			}
		}
		return rows;
	}

	/**
	 * When every source value of the row is null, no query runs: a to-many expand gets an empty
	 * list and a to-one expand gets null. This also happens when there are no source columns,
	 * since allMatch on an empty map is true.
	 */
	private void expand(Connection c, Expansion expansion, Map<String, Object> row, Map<String, Object> sourceValues,
			Values values) throws SQLException {
		CqnExpand expand = expansion.expand();
		CdsElement association = expansion.association();
		boolean toMany = !CdsModelUtils.isSingleValued(association.getType());
		String key = expand.displayName();
		if (sourceValues.values().stream().allMatch(v -> v == null)) {
			row.put(key, toMany ? new ArrayList<>() : null);
			return;
		}
		CdsEntity target = association.getType().as(CdsAssociationType.class).getTarget();
		Query q = new Query();
		q.path = List.of(new Step(target, null, expand.ref().rootSegment().filter().orElse(null)));
		q.items = expand.items();
		// The on condition is rendered with source refs taken from this row's values and target
		// refs from the expanded table.
		q.condition = (r, t) -> r.predicate(SqlRenderer.onCondition(association),
				new OnScope(association.getName(), new RowScope(sourceValues), t));
		q.orderBy = expand.orderBy();
		// A to-one expand fetches at most one row and ignores the expand's top and skip.
		q.top = toMany ? expand.top() : 1;
		q.skip = toMany ? expand.skip() : 0;
		// The caller's parameter values are reused for the nested select.
		List<Map<String, Object>> rows = query(c, render(q), values);
		row.put(key, toMany ? rows : (rows.isEmpty() ? null : rows.get(0)));
	}

	private long count(Connection c, SelectSql sql, Values values) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql.count, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	// ---------------------------------------------------------------- insert, upsert

	@Override
	public Result execute(CqnInsert insert) {
		// Entries are prepared for insert before the connection is taken; the returned rows are
		// the same entry maps, including changes made while inserting.
		CqnInsert resolved = resolveProjection(insert);
		CdsEntity entity = entity(resolved);
		List<Map<String, Object>> entries = resolved.entries();
		dataUtils.prepareForInsert(entity, entries);
		return run(c -> {
			for (Map<String, Object> entry : entries) {
				insert(c, entity, entry);
			}
			return ResultBuilder.insertedRows(entries).entity(entity).result();
		});
	}

	@Override
	public Result execute(CqnUpsert upsert) {
		// Each entry is first tried as an update by key. When no row matched, it is inserted and
		// counted as one row. Example: an entry whose key exists reports that update's count, and
		// one whose key is absent is inserted with count 1.
		CqnUpsert resolved = resolveProjection(upsert);
		CdsEntity entity = entity(resolved);
		List<Map<String, Object>> entries = resolved.entries();
		return run(c -> {
			ResultBuilder result = ResultBuilder.batchUpdate().entity(entity);
			for (Map<String, Object> entry : entries) {
				// The copy is prepared for update so that its changes stay out of the entry that
				// may be inserted next.
				Map<String, Object> update = new HashMap<>(entry);
				dataUtils.prepareForUpdate(entity, List.of(update));
				Map<String, Object> columns = flatten(entity, update, null);
				// An entry that holds only key values makes updateByKey run a COUNT instead of an
				// UPDATE, which still tells whether the row exists.
				long count = updateByKey(c, entity, columns, Map.of(), Values.of());
				if (count == 0) {
					dataUtils.prepareForInsert(entity, List.of(entry));
					insert(c, entity, entry);
					count = 1;
				}
				result.addUpdatedRows(count, entry);
			}
			return result.result();
		});
	}

	/** A composition's entries, inserted before or after the entry that holds them. */
	private record Children(CdsElement composition, List<Map<String, Object>> entries) {
	}

	/**
	 * Order matters here. A managed composition's target is referenced by foreign keys of this
	 * row, so it is inserted first and its key values are copied into columns. The row itself
	 * follows, and unmanaged compositions, whose targets refer back to it, are inserted after it.
	 */
	private void insert(Connection c, CdsEntity entity, Map<String, Object> entry) throws SQLException {
		List<Children> children = new ArrayList<>();
		Map<String, Object> columns = flatten(entity, entry, children);
		for (Children child : children) {
			if (isManaged(child.composition())) {
				// the target is referenced by a foreign key of this entity: insert it first
				CdsEntity target = target(child.composition());
				for (Map<String, Object> e : child.entries()) {
					insert(c, target, e);
					// Flattened again only to read the target's column values; its own
					// compositions were already handled by the recursive insert.
					Map<String, Object> targetColumns = flatten(target, e, null);
					foreignKeys(child.composition(), targetColumns, columns, false);
				}
			}
		}
		SqlRenderer sql = new SqlRenderer(model, session);
		// Column names come from the flattened map's keys, and values are bound in the same
		// LinkedHashMap order.
		sql.append("INSERT INTO ").append(SqlRenderer.tableName(entity)).append(" (")
				.append(String.join(", ", columns.keySet())).append(") VALUES (");
		int i = 0;
		for (Object value : columns.values()) {
			sql.append(i++ == 0 ? "" : ", ").bind(value);
		}
		sql.append(")");
		update(c, sql, Values.of());
		for (Children child : children) {
			if (!isManaged(child.composition())) {
				CdsEntity target = target(child.composition());
				for (Map<String, Object> e : child.entries()) {
					Map<String, Object> fks = new HashMap<>();
					foreignKeys(child.composition(), columns, fks, true);
					// The copied columns go into the child entry itself, so that its own flatten
					// writes them as columns.
					e.putAll(fks);
					insert(c, target, e);
				}
			}
		}
	}

	/**
	 * Copies the values of the columns that an association's on condition compares: from source to
	 * target columns ({@code toTarget}), or from target to source columns.
	 */
	private static void foreignKeys(CdsElement association, Map<String, Object> from, Map<String, Object> to,
			boolean toTarget) {
		// For each comparison of two refs, the side starting with the association's name is the
		// target; the rest of its segments and the other side are turned into column names.
		// Example: with toTarget and on condition items.up_ID = ID, the value of ID is stored
		// under the column named from [up_ID].
		String name = association.getName();
		SqlRenderer.onCondition(association).accept(new CqnVisitor() {
			@Override
			public void visit(com.sap.cds.ql.cqn.CqnComparisonPredicate cmp) {
				// Comparisons with a non-ref side, such as a literal, copy nothing.
				if (!cmp.left().isRef() || !cmp.right().isRef()) {
					return;
				}
				List<String> left = ids(cmp.left().asRef());
				List<String> right = ids(cmp.right().asRef());
				boolean leftIsTarget = left.size() > 1 && left.get(0).equals(name);
				List<String> target = leftIsTarget ? left.subList(1, left.size()) : right.subList(1, right.size());
				List<String> source = leftIsTarget ? right : left;
				String targetColumn = SqlRenderer.columnName(target);
				String sourceColumn = SqlRenderer.columnName(source);
				if (toTarget) {
					to.put(targetColumn, from.get(sourceColumn));
				} else {
					to.put(sourceColumn, from.get(targetColumn));
				}
			}
		});
	}

	private static List<String> ids(CqnElementRef ref) {
		return ref.segments().stream().map(Segment::id).collect(Collectors.toList());
	}

	private static boolean isManaged(CdsElement association) {
		// True when the association declares no on condition in the model.
		return association.getType().as(CdsAssociationType.class).onCondition().isEmpty();
	}

	private static CdsEntity target(CdsElement association) {
		return association.getType().as(CdsAssociationType.class).getTarget();
	}

	/**
	 * Maps an entry to column values: structured elements are flattened, a managed to-one
	 * association gives its foreign key columns; composition entries are collected when children
	 * is given and skipped otherwise. Keys that are no element are taken as column names.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> flatten(CdsStructuredType type, Map<String, Object> entry,
			List<Children> children) {
		Map<String, Object> columns = new LinkedHashMap<>();
		flatten(type, entry, "", columns, children);
		return columns;
	}

	@SuppressWarnings("unchecked")
	private static void flatten(CdsStructuredType type, Map<String, Object> entry, String prefix,
			Map<String, Object> columns, List<Children> children) {
		// Keys not found as elements pass through unchanged as column names, which lets insert add
		// foreign key columns to a child entry.
		for (Map.Entry<String, Object> e : entry.entrySet()) {
			String key = e.getKey();
			Object value = e.getValue();
			CdsElement element = type.findElement(key).orElse(null);
			if (element == null) {
				columns.put(prefix + key, value);
				continue;
			}
			// Virtual and calculated elements have no column and are dropped.
			if (element.isVirtual() || element.isCalculated()) {
				continue;
			}
			CdsType t = element.getType();
			if (t.isAssociation()) {
				CdsAssociationType assoc = t.as(CdsAssociationType.class);
				if (assoc.isComposition()) {
					// A composition value may be a list or a single map; a single map becomes a
					// one-entry list.
					if (children != null && value != null) {
						List<Map<String, Object>> entries = value instanceof List<?> list
								? (List<Map<String, Object>>) list
								: List.of((Map<String, Object>) value);
						children.add(new Children(element, entries));
					}
				} else if (isManaged(element) && CdsModelUtils.isSingleValued(t)) {
					// Writes one column per ref of the target, named key_ref with dots replaced by
					// underscores, or null when the target map is null. Example: author {ID: 7}
					// gives author_ID = 7. Unmanaged or to-many associations write nothing.
					Map<String, Object> target = (Map<String, Object>) value;
					assoc.refs().forEach(ref -> columns.put(prefix + key + "_" + ref.path().replace('.', '_'),
							target == null ? null : target.get(ref.path())));
				}
			} else if (t.isStructured()) {
				// A null structure still writes null to each of its leaf columns. Nested
				// structures recurse with key_ as the prefix and never collect compositions.
				if (value == null) {
					leafPaths(t.as(CdsStructuredType.class))
							.forEach(p -> columns.put(prefix + key + "_" + p.replace('.', '_'), null));
				} else {
					flatten(t.as(CdsStructuredType.class), (Map<String, Object>) value, prefix + key + "_", columns,
							null);
				}
			} else {
				columns.put(prefix + key, value);
			}
		}
	}

	// ---------------------------------------------------------------- update

	@Override
	public Result execute(CqnUpdate update, Object... paramValues) {
		return update(update, List.of(Values.of(paramValues)));
	}

	@Override
	public Result execute(CqnUpdate update, Iterable<? extends Map<String, ?>> valueSets) {
		List<Values> values = new ArrayList<>();
		valueSets.forEach(v -> values.add(Values.of(v)));
		return update(update, values);
	}

	/**
	 * Every entry runs once per value set, and each run adds its count to the result with that
	 * entry.
	 */
	private Result update(CqnUpdate statement, List<Values> valueSets) {
		CqnUpdate update = resolveProjection(statement);
		List<Step> path = SqlRenderer.path(model, update.ref());
		CdsEntity entity = path.get(path.size() - 1).entity();
		List<Map<String, Object>> entries = update.entries();
		dataUtils.prepareForUpdate(entity, entries);
		// By key only when there is no where and the ref is a single entity step without a filter;
		// the key columns of each entry then select the row.
		boolean byKey = update.where().isEmpty() && path.size() == 1 && path.get(0).filter() == null;
		return run(c -> {
			ResultBuilder result = ResultBuilder.batchUpdate().entity(entity);
			for (Map<String, Object> entry : entries) {
				Map<String, Object> columns = flatten(entity, entry, null);
				for (Values values : valueSets) {
					long count;
					if (byKey) {
						count = updateByKey(c, entity, columns, update.setters(), values);
					} else {
						count = updateWhere(c, path, update, columns, values);
					}
					result.addUpdatedRows(count, entry);
				}
			}
			return result.result();
		});
	}

	private long updateByKey(Connection c, CdsEntity entity, Map<String, Object> columns,
			Map<String, CqnValue> setters, Values values) throws SQLException {
		// Key columns are taken out of SET and form the WHERE, and a missing key value fails the
		// call. Example: entry {ID: 1, name: x} gives SET name = ? WHERE ID = ?.
		Set<String> keys = keyColumns(entity);
		Map<String, Object> set = new LinkedHashMap<>(columns);
		keys.forEach(set::remove);
		SqlRenderer sql = new SqlRenderer(model, session);
		// The alias is the table name itself, because this UPDATE gives the table no alias of its
		// own.
		TableScope t0 = sql.new TableScope(entity, SqlRenderer.tableName(entity), null);
		SqlRenderer where = sql.part();
		for (String key : keys) {
			if (!columns.containsKey(key)) {
				throw new CdsDataStoreException("Value for key element " + key + " of " + entity.getQualifiedName()
						+ " is missing");
			}
			where.append(where.isEmpty() ? "" : " AND ").append(key).append(" = ").bind(columns.get(key));
		}
		// When nothing is left to set, the number of rows with this key stands in for the update
		// count.
		if (set.isEmpty() && setters.isEmpty()) {
			SqlRenderer exists = sql.part().append("SELECT COUNT(*) FROM ").append(SqlRenderer.tableName(entity))
					.append(" WHERE ").append(where);
			try (PreparedStatement ps = prepare(c, exists, values); ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
		sql.append("UPDATE ").append(SqlRenderer.tableName(entity)).append(" SET ");
		int i = 0;
		for (Map.Entry<String, Object> e : set.entrySet()) {
			sql.append(i++ == 0 ? "" : ", ").append(e.getKey()).append(" = ").bind(e.getValue());
		}
		for (Map.Entry<String, CqnValue> e : setters.entrySet()) {
			// Setter element paths become column names by replacing dots with underscores; their
			// values are rendered as expressions.
			sql.append(i++ == 0 ? "" : ", ").append(e.getKey().replace('.', '_')).append(" = ")
					.value(e.getValue(), t0);
		}
		sql.append(" WHERE ").append(where);
		return update(c, sql, values);
	}

	/**
	 * Every entry column, keys included, goes into SET; the rows to change come from the path and
	 * the where alone.
	 */
	private long updateWhere(Connection c, List<Step> path, CqnUpdate update, Map<String, Object> columns,
			Values values) throws SQLException {
		CdsEntity entity = path.get(path.size() - 1).entity();
		SqlRenderer sql = new SqlRenderer(model, session);
		TableScope t0 = sql.new TableScope(entity, sql.nextAlias(), null);
		SqlRenderer set = sql.part();
		for (Map.Entry<String, Object> e : columns.entrySet()) {
			set.append(set.isEmpty() ? "" : ", ").append(e.getKey()).append(" = ").bind(e.getValue());
		}
		for (Map.Entry<String, CqnValue> e : update.setters().entrySet()) {
			set.append(set.isEmpty() ? "" : ", ").append(e.getKey().replace('.', '_')).append(" = ")
					.value(e.getValue(), t0);
		}
		// With no columns and no setters, no statement runs and the count is 0.
		if (set.isEmpty()) {
			return 0;
		}
		SqlRenderer where = filter(sql, path, update.where().orElse(null), t0);
		sql.append("UPDATE ").append(SqlRenderer.tableName(entity)).append(" ").append(t0.alias).append(" SET ")
				.append(set);
		if (!where.isEmpty()) {
			sql.append(" WHERE ").append(where);
		}
		return update(c, sql, values);
	}

	/**
	 * Renders the condition on the rows reached by the path that also match the predicate. As an
	 * UPDATE or DELETE cannot join, a condition that needs joins is tested on a copy of the table
	 * that is matched by key.
	 */
	private static SqlRenderer filter(SqlRenderer sql, List<Step> path, CqnPredicate predicate, TableScope t0) {
		SqlRenderer where = condition(sql, path, predicate, t0);
		if (t0.joins().isEmpty()) {
			return where;
		}
		CdsEntity entity = path.get(path.size() - 1).entity();
		// t1 is a second alias of the same table, on which the condition is rendered again with
		// its joins and tied to t0 by equal key columns.
		TableScope t1 = sql.new TableScope(entity, sql.nextAlias(), null);
		SqlRenderer inner = condition(sql, path, predicate, t1);
		for (String key : keyColumns(entity)) {
			inner.append(" AND " + t1.alias + "." + key + " = " + t0.alias + "." + key);
		}
		return sql.part().append("EXISTS (SELECT 1 FROM ").append(SqlRenderer.tableName(entity)).append(" ")
				.append(t1.alias).append(t1.joins()).append(" WHERE ").append(inner).append(")");
	}

	private static SqlRenderer condition(SqlRenderer sql, List<Step> path, CqnPredicate predicate, TableScope t) {
		SqlRenderer where = sql.part();
		where.pathCondition(path, t);
		if (predicate != null) {
			where.append(where.isEmpty() ? "(" : " AND (").predicate(predicate, t).append(")");
		}
		// Gives every caller a non-empty condition and keeps the EXISTS subquery valid when the
		// path and the predicate add nothing.
		if (where.isEmpty()) {
			where.append("1 = 1");
		}
		return where;
	}

	/**
	 * Named the same way flatten names columns: a key association gives element_ref per ref, so
	 * key parent with ref ID gives parent_ID. Virtual keys have no column, and LinkedHashSet keeps
	 * the model's order.
	 */
	private static Set<String> keyColumns(CdsEntity entity) {
		Set<String> keys = new java.util.LinkedHashSet<>();
		entity.keyElements().filter(e -> !e.isVirtual()).forEach(e -> {
			if (e.getType().isAssociation()) {
				e.getType().as(CdsAssociationType.class).refs()
						.forEach(r -> keys.add(e.getName() + "_" + r.path().replace('.', '_')));
			} else {
				keys.add(e.getName());
			}
		});
		return keys;
	}

	// ---------------------------------------------------------------- delete

	@Override
	public Result execute(CqnDelete delete, Object... paramValues) {
		return delete(delete, List.of(Values.of(paramValues)));
	}

	@Override
	public Result execute(CqnDelete delete, Iterable<? extends Map<String, ?>> valueSets) {
		List<Values> values = new ArrayList<>();
		valueSets.forEach(v -> values.add(Values.of(v)));
		return delete(delete, values);
	}

	private Result delete(CqnDelete statement, List<Values> valueSets) {
		CqnDelete delete = resolveProjection(statement);
		List<Step> path = new ArrayList<>(SqlRenderer.path(model, delete.ref()));
		CqnPredicate where = delete.where().orElse(null);
		// The where is ANDed into the last step's filter, so the recursive delete of compositions
		// sees it through the path and removes only the children of matching rows.
		if (where != null) {
			Step last = path.remove(path.size() - 1);
			CqnPredicate filter = last.filter() == null ? where : CQL.and(last.filter(), where);
			path.add(new Step(last.entity(), last.association(), filter));
		}
		return run(c -> {
			// Each value set runs the whole delete once; counts hold only the target entity's rows
			// per set, not the composition rows.
			long[] counts = new long[valueSets.size()];
			for (int i = 0; i < counts.length; i++) {
				counts[i] = delete(c, path, valueSets.get(i));
			}
			return ResultBuilder.deletedRows(counts).entity(path.get(path.size() - 1).entity()).result();
		});
	}

	/** Deletes the rows reached by the path, and before them the rows of their compositions. */
	private long delete(Connection c, List<Step> path, Values values) throws SQLException {
		// Children are deleted before their parent rows, while the path can still reach them
		// through those rows.
		CdsEntity entity = path.get(path.size() - 1).entity();
		for (CdsElement composition : (Iterable<CdsElement>) entity.compositions()::iterator) {
			CdsEntity target = target(composition);
			// Compositions to an entity already on the path are skipped, which ends the recursion
			// on cyclic compositions.
			if (path.stream().noneMatch(s -> s.entity().getQualifiedName().equals(target.getQualifiedName()))) {
				List<Step> children = new ArrayList<>(path);
				children.add(new Step(target, composition, null));
				delete(c, children, values);
			}
		}
		SqlRenderer sql = new SqlRenderer(model, session);
		TableScope t0 = sql.new TableScope(entity, sql.nextAlias(), null);
		// No extra predicate: the path, with the where merged into its last step, gives the whole
		// condition.
		SqlRenderer where = filter(sql, path, null, t0);
		sql.append("DELETE FROM ").append(SqlRenderer.tableName(entity)).append(" ").append(t0.alias);
		if (!where.isEmpty()) {
			sql.append(" WHERE ").append(where);
		}
		return update(c, sql, values);
	}

	// ---------------------------------------------------------------- common

	private CdsEntity entity(CqnStatement statement) {
		return CdsModelUtils.entity(model, statement.ref());
	}

	/** Statements that change data are run against the entity that a projection is based on. */
	private <S extends CqnStatement> S resolveProjection(S statement) {
		// An entity defined by a query is a projection; ProjectionProcessor rewrites the statement
		// onto the entity the projection is based on.
		CdsEntity entity = entity(statement);
		if (entity.query().isPresent()) {
			return ProjectionProcessor.create(model, dataUtils).resolve(statement);
		}
		return statement;
	}

	private static PreparedStatement prepare(Connection c, SqlRenderer sql, Values values) throws SQLException {
		logger.debug("{}", sql);
		PreparedStatement ps = c.prepareStatement(sql.toString());
		try {
			// Entries in params are either literals, bound as given, or Param markers; position
			// counts only markers, so the n-th unnamed marker takes the n-th positional value.
			int position = 0;
			for (int i = 0; i < sql.params.size(); i++) {
				Object value = sql.params.get(i);
				if (value instanceof Param param) {
					value = values.get(param, position++);
				}
				bind(ps, i + 1, value);
			}
			return ps;
		} catch (SQLException | RuntimeException e) {
			// The caller never receives the statement when binding fails, so it is closed here
			// before the exception is rethrown.
			ps.close();
			throw e;
		}
	}

	private static long update(Connection c, SqlRenderer sql, Values values) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, values)) {
			return ps.executeUpdate();
		}
	}

	/**
	 * java.time values map to JDBC date and time types, UUIDs and enums to their string forms, and
	 * streams and readers to the stream setters; anything else goes to setObject.
	 */
	private static void bind(PreparedStatement ps, int index, Object value) throws SQLException {
		if (value instanceof Instant instant) {
			ps.setTimestamp(index, Timestamp.from(instant));
		} else if (value instanceof LocalDate date) {
			ps.setDate(index, java.sql.Date.valueOf(date));
		} else if (value instanceof LocalTime time) {
			ps.setTime(index, java.sql.Time.valueOf(time));
		} else if (value instanceof LocalDateTime dateTime) {
			ps.setTimestamp(index, Timestamp.valueOf(dateTime));
		} else if (value instanceof ZonedDateTime dateTime) {
			// Zoned and offset values are bound as the same instant, so their zone is not stored.
			ps.setTimestamp(index, Timestamp.from(dateTime.toInstant()));
		} else if (value instanceof OffsetDateTime dateTime) {
			ps.setTimestamp(index, Timestamp.from(dateTime.toInstant()));
		} else if (value instanceof UUID uuid) {
			ps.setString(index, uuid.toString());
		} else if (value instanceof byte[] bytes) {
			ps.setBytes(index, bytes);
		} else if (value instanceof InputStream stream) {
			ps.setBinaryStream(index, stream);
		} else if (value instanceof Reader reader) {
			ps.setCharacterStream(index, reader);
		} else if (value instanceof Enum<?> e) {
			ps.setString(index, e.name());
		} else {
			ps.setObject(index, value);
		}
	}

	/**
	 * A simple element type selects the matching typed getter; with no element or a non-simple
	 * type the raw value goes through javaValue.
	 */
	private static Object read(ResultSet rs, int index, CdsElement element) throws SQLException {
		CdsBaseType type = null;
		if (element != null && element.getType().isSimple()) {
			type = element.getType().as(CdsSimpleType.class).getType();
		}
		if (type == null) {
			return javaValue(rs.getObject(index));
		}
		Object value = switch (type) {
		case BOOLEAN -> rs.getBoolean(index);
		case UINT8, INT16, INT32, INTEGER, HANA_TINYINT, HANA_SMALLINT -> rs.getInt(index);
		case INT64, INTEGER64 -> rs.getLong(index);
		case DECIMAL, DECIMAL_FLOAT, HANA_SMALLDECIMAL -> rs.getBigDecimal(index);
		case DOUBLE, HANA_REAL -> rs.getDouble(index);
		case DATE -> toLocalDate(rs.getDate(index));
		case TIME -> toLocalTime(rs.getTime(index));
		case DATETIME, TIMESTAMP -> toInstant(rs.getTimestamp(index));
		case BINARY, LARGE_BINARY, HANA_BINARY -> rs.getBytes(index);
		case STRING, LARGE_STRING, UUID, HANA_CHAR, HANA_NCHAR, HANA_VARCHAR, HANA_CLOB -> rs.getString(index);
		default -> javaValue(rs.getObject(index));
		};
		// Primitive getters return 0 or false for SQL NULL, so wasNull turns those back into null.
		return rs.wasNull() ? null : value;
	}

	private static Object javaValue(Object value) throws SQLException {
		if (value instanceof Timestamp ts) {
			return ts.toInstant();
		} else if (value instanceof java.sql.Date date) {
			return date.toLocalDate();
		} else if (value instanceof java.sql.Time time) {
			return time.toLocalTime();
		} else if (value instanceof Clob clob) {
			// LOB values are read fully from position 1, the first position in JDBC, into a String
			// or a byte array.
			return clob.getSubString(1, (int) clob.length());
		} else if (value instanceof Blob blob) {
			return blob.getBytes(1, (int) blob.length());
		}
		return value;
	}

	private static LocalDate toLocalDate(java.sql.Date date) {
		return date == null ? null : date.toLocalDate();
	}

	private static LocalTime toLocalTime(java.sql.Time time) {
		return time == null ? null : time.toLocalTime();
	}

	private static Instant toInstant(Timestamp ts) {
		return ts == null ? null : ts.toInstant();
	}

}
