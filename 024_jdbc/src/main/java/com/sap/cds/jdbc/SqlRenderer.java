/*
 * Turns query predicates and values into SQL text with `?` placeholders and keeps the values to
 * bind in `params`, in the same order as the placeholders. A statement is built from parts made by
 * `part()`. All parts share one `Context`, so table aliases stay unique across the whole
 * statement. Each part collects its own text and values, and `append(SqlRenderer)` splices them
 * into the part that holds it. A `Scope` decides how an element reference is written. `TableScope`
 * qualifies columns by alias and adds LEFT OUTER JOINs for to-one paths, `OnScope` sends
 * on-condition references to the source or target side, and `RowScope` binds row values in their
 * place. Paths, match predicates and subqueries become nested EXISTS subqueries.
 */
package com.sap.cds.jdbc;

import com.sap.cds.SessionContext;
import com.sap.cds.impl.AssociationAnalyzer;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnArithmeticNegation;
import com.sap.cds.ql.cqn.CqnBetweenPredicate;
import com.sap.cds.ql.cqn.CqnBooleanLiteral;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExistsSubquery;
import com.sap.cds.ql.cqn.CqnExpression;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnInPredicate;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnLiteral;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnNullValue;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.util.CdsModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Renders query tokens to SQL text with {@code ?} placeholders. The values to bind are collected in
 * the order of their placeholders; a {@link Param} stands for a value given when the statement
 * runs. Tables are named after the entity (dots become underscores), columns after the element
 * path (dots become underscores); identifiers are written unquoted.
 */
final class SqlRenderer {

	/** A statement parameter, bound when the statement runs. */
	record Param(String name) {
	}

	/** One step of a path: the entity reached, the association that leads to it, the filter. */
	record Step(CdsEntity entity, CdsElement association, CqnPredicate filter) {
	}

	/** Resolves element references to SQL. */
	interface Scope {
		/**
		 * Appends the SQL of the reference to the renderer.
		 *
		 * @return the element referenced, or null if it is not known
		 */
		CdsElement ref(SqlRenderer r, List<? extends Segment> segments);
	}

	/**
	 * Shared with every part made by `part()`, so the alias counter runs across the whole
	 * statement.
	 */
	private final Context context;
	final StringBuilder sql = new StringBuilder();
	/**
	 * Each `bind` adds one `?` to `sql` and one value here. Placeholders and values line up only
	 * if parts are merged through `append(SqlRenderer)`, never by appending their text alone.
	 */
	final List<Object> params = new ArrayList<>();

	/**
	 * Starts a fresh statement whose alias counter begins at 0.
	 */
	SqlRenderer(CdsModel model, Supplier<SessionContext> session) {
		this(new Context(model, session));
	}

	private SqlRenderer(Context context) {
		this.context = context;
	}

	/** State shared by the parts of one statement. */
	private static final class Context {
		final CdsModel model;
		final Supplier<SessionContext> session;
		/**
		 * Number of aliases handed out so far; `nextAlias` reads it and then increments it.
		 */
		int aliases;

		Context(CdsModel model, Supplier<SessionContext> session) {
			this.model = model;
			this.session = session;
		}
	}

	/** @return a new, empty part of the same statement */
	SqlRenderer part() {
		// The part has its own text and values but shares the context. Nothing it renders reaches
		// the statement until it is appended.
		return new SqlRenderer(context);
	}

	CdsModel model() {
		return context.model;
	}

	String nextAlias() {
		// The first call gives "T0", the next "T1", and so on across all parts of the statement.
		return "T" + context.aliases++;
	}

	SqlRenderer append(String text) {
		sql.append(text);
		return this;
	}

	SqlRenderer append(SqlRenderer part) {
		sql.append(part.sql);
		// The part's values are added after those already here, matching the place where its text
		// lands.
		params.addAll(part.params);
		return this;
	}

	SqlRenderer bind(Object value) {
		sql.append('?');
		params.add(value);
		return this;
	}

	boolean isEmpty() {
		return sql.length() == 0;
	}

	static String tableName(CdsEntity entity) {
		// For example "a.b.C" becomes "a_b_C".
		return entity.getQualifiedName().replace('.', '_');
	}

	static String columnName(List<String> path) {
		// For example ["s", "x"] becomes "s_x"; an empty path gives "".
		return String.join("_", path);
	}

	// ---------------------------------------------------------------- scopes

	/** A table in a FROM clause; to-one paths through associations are joined to it. */
	final class TableScope implements Scope {
		final CdsStructuredType type;
		final String alias;
		final Scope outer;
		/**
		 * The scope of the table in the FROM clause. Every scope joined from it shares its `joins`
		 * and `joined`.
		 */
		private final TableScope root;
		private final SqlRenderer joins;
		/**
		 * Joined scopes keyed by source alias plus association name, so each association from a
		 * given table is joined only once.
		 */
		private final Map<String, TableScope> joined = new HashMap<>();

		TableScope(CdsStructuredType type, String alias, Scope outer) {
			this.type = type;
			this.alias = alias;
			this.outer = outer;
			this.root = this;
			// A new part that collects the join clauses. The caller must append it right after the
			// table name and alias, and only after the rest of the query has been rendered, since
			// references add joins as they are resolved.
			this.joins = part();
		}

		/**
		 * A scope for a joined table. It writes its joins into the root's clause and keeps the
		 * root's outer scope.
		 */
		private TableScope(TableScope root, CdsStructuredType type, String alias) {
			this.type = type;
			this.alias = alias;
			this.outer = root.outer;
			this.root = root;
			this.joins = root.joins;
		}

		/** @return the joins made for paths through to-one associations */
		SqlRenderer joins() {
			return joins;
		}

		@Override
		public CdsElement ref(SqlRenderer r, List<? extends Segment> segments) {
			// `$outer` goes on to the enclosing query with the remaining segments. With no outer
			// scope it is treated like any other segment.
			if (segments.get(0).id().equals("$outer") && outer != null) {
				return outer.ref(r, segments.subList(1, segments.size()));
			}
			TableScope table = this;
			CdsStructuredType current = type;
			List<String> column = new ArrayList<>();
			CdsElement element = null;
			// Walks the segments. Structured elements extend the column name, to-one associations
			// switch to a joined table, and unknown ids are added to the column name as they
			// stand.
			for (int i = 0; i < segments.size(); i++) {
				String id = segments.get(i).id();
				element = current.findElement(id).orElse(null);
				if (element == null) {
					column.add(id);
					continue;
				}
				CdsType t = element.getType();
				boolean last = i == segments.size() - 1;
				if (t.isAssociation() && !last) {
					CdsAssociationType assoc = t.as(CdsAssociationType.class);
					String next = segments.get(i + 1).id();
					// A managed association with no on condition, followed as the last step by one
					// of its foreign keys, is read from the local foreign key column without a
					// join. For example `author.ID` renders as `T0.author_ID`, and the returned
					// element is the target's `ID`.
					if (i == segments.size() - 2 && assoc.onCondition().isEmpty()
							&& assoc.refs().anyMatch(k -> k.path().equals(next))) {
						// the foreign key column holds the target's key
						column.add(id + "_" + next);
						element = assoc.getTarget().getElement(next);
						break;
					}
					// Only single-valued associations can be joined, since a to-many join would
					// repeat the source rows.
					if (!CdsModelUtils.isSingleValued(t)) {
						throw new UnsupportedOperationException("Path through to-many association " + id + " is not supported");
					}
					// Moves to the joined table and starts the column name over. For example
					// `author.name` becomes `T1.name` once `author` is joined as `T1`.
					table = table.join(element);
					current = table.type;
					column.clear();
				} else if (t.isStructured() && !last) {
					column.add(id);
					current = t.as(CdsStructuredType.class);
				} else {
					column.add(id);
				}
			}
			// For example alias T0 and column ["s", "x"] render as "T0.s_x". The returned element
			// is null if the last segment is unknown.
			r.append(table.alias).append(".").append(columnName(column));
			return element;
		}

		private TableScope join(CdsElement association) {
			// The key uses this table's alias, so the same association reached from two different
			// tables gives two joins.
			String key = alias + ":" + association.getName();
			TableScope to = root.joined.get(key);
			if (to == null) {
				CdsEntity target = association.getType().as(CdsAssociationType.class).getTarget();
				to = new TableScope(root, target, nextAlias());
				root.joined.put(key, to);
				// The on condition is rendered in its own part, with this table as source and the
				// new one as target, before it is added to the join clause.
				SqlRenderer on = part();
				on.onCondition(association, this, to);
				// With a LEFT OUTER JOIN, source rows stay in the result even when no target row
				// matches.
				joins.append(" LEFT OUTER JOIN ").append(tableName(target)).append(" ").append(to.alias).append(" ON ")
						.append(on);
			}
			return to;
		}
	}

	/** Resolves the references of an association's on condition to its source and target. */
	static final class OnScope implements Scope {
		private final String association;
		private final Scope source;
		private final Scope target;

		OnScope(String association, Scope source, Scope target) {
			this.association = association;
			this.source = source;
			this.target = target;
		}

		@Override
		public CdsElement ref(SqlRenderer r, List<? extends Segment> segments) {
			// Refers to the target only when the reference starts with the association name and
			// goes further. For example `author.ID` is resolved as `ID` on the target, while
			// `author_ID` stays on the source.
			if (segments.size() > 1 && segments.get(0).id().equals(association)) {
				return target.ref(r, segments.subList(1, segments.size()));
			}
			return source.ref(r, segments);
		}
	}

	/** Binds the values of a row, found by column name, in place of references. */
	static final class RowScope implements Scope {
		private final Map<String, Object> columns;

		RowScope(Map<String, Object> columns) {
			this.columns = columns;
		}

		@Override
		public CdsElement ref(SqlRenderer r, List<? extends Segment> segments) {
			// Segments are joined with underscores to find the column, so `s.x` looks up "s_x". A
			// column that is not in the map binds null. No element is returned.
			r.bind(columns.get(columnName(segments.stream().map(Segment::id).collect(Collectors.toList()))));
			return null;
		}
	}

	/** @return the on condition of the association, with source references unqualified */
	static CqnPredicate onCondition(CdsElement association) {
		return new AssociationAnalyzer().getOnCondition(association);
	}

	/** Appends the on condition of the association between a source and a target scope. */
	void onCondition(CdsElement association, Scope source, Scope target) {
		// The association name tells which references of the on condition belong to the target.
		predicate(onCondition(association), new OnScope(association.getName(), source, target));
	}

	/**
	 * Appends the condition that a row of the target table is reached through the path: the filter
	 * of the last step, and for each step before it an EXISTS over its table.
	 */
	void pathCondition(List<Step> path, TableScope target) {
		// The path must have at least one step. For Books[f1].author[f2] over an Authors target,
		// this renders "(f2) AND EXISTS (SELECT 1 FROM Books T1 WHERE <on author from T1 to
		// target> AND (f1))". If there is one step and no filter, nothing is written.
		int last = path.size() - 1;
		// Built in a separate part so that " AND " is added only when a filter was written before
		// it.
		SqlRenderer c = part();
		Step step = path.get(last);
		if (step.filter() != null) {
			c.append("(").predicate(step.filter(), target).append(")");
		}
		if (last > 0) {
			if (!c.isEmpty()) {
				c.append(" AND ");
			}
			c.existsPath(path, last - 1, target);
		}
		append(c);
	}

	private void existsPath(List<Step> path, int index, TableScope next) {
		Step step = path.get(index);
		// The association that leads from this step's entity to the next step's entity, which the
		// `next` scope stands for.
		CdsElement association = path.get(index + 1).association();
		// Keeps `next.outer`, so `$outer` inside filters still refers to the enclosing query.
		TableScope scope = new TableScope(step.entity(), nextAlias(), next.outer);
		SqlRenderer where = part();
		where.onCondition(association, scope, next);
		if (step.filter() != null) {
			where.append(" AND (").predicate(step.filter(), scope).append(")");
		}
		// Recurses back toward the first step, nesting one EXISTS per step.
		if (index > 0) {
			where.append(" AND ").existsPath(path, index - 1, scope);
		}
		// `where` is fully rendered at this point, so any joins its references created are already
		// in `scope.joins()`.
		append("EXISTS (SELECT 1 FROM ").append(tableName(step.entity())).append(" ").append(scope.alias)
				.append(scope.joins()).append(" WHERE ").append(where).append(")");
	}

	/** @return the steps of a reference, resolved against the model */
	static List<Step> path(CdsModel model, CqnStructuredTypeRef ref) {
		List<Step> steps = new ArrayList<>();
		List<? extends Segment> segments = ref.segments();
		// The first segment names the entity and may carry a filter. Each segment after it is an
		// association of the entity reached so far.
		CdsEntity entity = model.getEntity(segments.get(0).id());
		steps.add(new Step(entity, null, segments.get(0).filter().orElse(null)));
		for (Segment segment : segments.subList(1, segments.size())) {
			CdsElement association = entity.getAssociation(segment.id());
			entity = association.getType().as(CdsAssociationType.class).getTarget();
			steps.add(new Step(entity, association, segment.filter().orElse(null)));
		}
		return steps;
	}

	// ---------------------------------------------------------------- predicates

	SqlRenderer predicate(CqnPredicate pred, Scope scope) {
		// Literals become conditions that are always true or always false, such as "1 = 1". The
		// type checks run in order and the first match wins.
		if (pred instanceof CqnBooleanLiteral bool) {
			append(Boolean.TRUE.equals(bool.value()) ? "1 = 1" : "1 = 0");
		} else if (pred instanceof CqnComparisonPredicate cmp) {
			comparison(cmp, scope);
		} else if (pred instanceof CqnConnectivePredicate con) {
			// Any operator other than AND is written as OR.
			String op = con.operator() == CqnConnectivePredicate.Operator.AND ? " AND " : " OR ";
			List<CqnPredicate> preds = con.predicates();
			// An empty AND is true and an empty OR is false.
			if (preds.isEmpty()) {
				append(con.operator() == CqnConnectivePredicate.Operator.AND ? "1 = 1" : "1 = 0");
			}
			for (int i = 0; i < preds.size(); i++) {
				// Writes "(a AND b AND c)": an opening parenthesis before the first predicate and
				// the operator before each one after it.
				append(i == 0 ? "(" : op).predicate(preds.get(i), scope);
			}
			if (!preds.isEmpty()) {
				append(")");
			}
		} else if (pred instanceof CqnNegation neg) {
			append("NOT (").predicate(neg.predicate(), scope).append(")");
		} else if (pred instanceof CqnInPredicate in) {
			in(in.value(), in.valueSet(), scope);
		} else if (pred instanceof CqnBetweenPredicate btw) {
			value(btw.value(), scope).append(" BETWEEN ").value(btw.low(), scope).append(" AND ").value(btw.high(),
					scope);
		} else if (pred instanceof CqnContainmentTest test) {
			containment(test.position(), test.value(), test.term(), test.caseInsensitive(), scope);
		} else if (pred instanceof CqnExistsSubquery exists) {
			append("EXISTS (").subquery(exists.subquery(), scope).append(")");
		} else if (pred instanceof CqnMatchPredicate match) {
			match(match, scope);
		} else if (pred instanceof CqnFunc func) {
			function(func, scope);
		} else if (pred instanceof CqnExpression expr) {
			tokens(expr.xpr(), scope);
		} else if (pred instanceof CqnValue val) {
			value(val, scope);
		} else {
			throw new UnsupportedOperationException("Predicate not supported: " + pred.toJson());
		}
		return this;
	}

	private void comparison(CqnComparisonPredicate cmp, Scope scope) {
		CqnValue left = cmp.left();
		CqnValue right = cmp.right();
		CqnComparisonPredicate.Operator op = cmp.operator();
		// Moves a null on the left to the right, so `NULL = x` is handled like `x = NULL`.
		if (left.isNullValue()) {
			CqnValue swap = left;
			left = right;
			right = swap;
		}
		boolean positive = op == CqnComparisonPredicate.Operator.EQ || op == CqnComparisonPredicate.Operator.IS;
		boolean negative = op == CqnComparisonPredicate.Operator.NE || op == CqnComparisonPredicate.Operator.IS_NOT;
		// Comparing with null by EQ or IS gives "IS NULL", and by NE or IS_NOT gives "IS NOT
		// NULL". Other operators with null are written as they are.
		if (right.isNullValue() && (positive || negative)) {
			value(left, scope).append(positive ? " IS NULL" : " IS NOT NULL");
			return;
		}
		String sqlOp = switch (op) {
		// IS and IS_NOT between non-null operands use the null-safe forms, in which two nulls
		// count as equal.
		case IS -> " IS NOT DISTINCT FROM ";
		case IS_NOT -> " IS DISTINCT FROM ";
		default -> " " + op.symbol() + " ";
		};
		value(left, scope).append(sqlOp).value(right, scope);
	}

	private void in(CqnValue value, CqnValue valueSet, Scope scope) {
		// An empty list matches nothing, so "1 = 0" is written in place of an IN clause with no
		// values.
		if (valueSet.isList() && valueSet.asList().size() == 0) {
			append("1 = 0");
			return;
		}
		value(value, scope).append(" IN ");
		// A list value writes its own parentheses. Any other value set is wrapped in parentheses
		// here.
		if (valueSet.isList()) {
			value(valueSet, scope);
		} else {
			append("(").value(valueSet, scope).append(")");
		}
	}

	private void containment(CqnContainmentTest.Position position, CqnValue value, CqnValue term,
			boolean caseInsensitive, Scope scope) {
		// ANY gives "%term%", START gives "term%" and END gives "%term".
		String before = position == CqnContainmentTest.Position.START ? "" : "%";
		String after = position == CqnContainmentTest.Position.END ? "" : "%";
		if (caseInsensitive) {
			append("LOWER(").value(value, scope).append(")");
		} else {
			value(value, scope);
		}
		append(" LIKE ");
		if (term.isLiteral()) {
			// A literal term is escaped and bound as a value. For example contains "5%_" binds
			// "%5\%\_%". When case-insensitive, the value is lowered and so is the pattern.
			String pattern = before + escapeLike(String.valueOf(term.asLiteral().value())) + after;
			bind(caseInsensitive ? pattern.toLowerCase(Locale.ROOT) : pattern);
		} else {
			// A term that is not a literal is escaped in SQL with nested REPLACE calls, in the
			// same order as `escapeLike`, and then wrapped with the wildcards by CONCAT.
			append(caseInsensitive ? "LOWER(CONCAT(" : "CONCAT(");
			append("'").append(before).append("', REPLACE(REPLACE(REPLACE(").value(term, scope)
					.append(", '\\', '\\\\'), '%', '\\%'), '_', '\\_'), '").append(after).append("')");
			append(caseInsensitive ? ")" : "");
		}
		// Declares backslash as the escape character, so an escaped `%` or `_` matches itself.
		append(" ESCAPE '\\'");
	}

	private static String escapeLike(String term) {
		// Backslashes are doubled first. Otherwise the backslashes added before `%` and `_` would
		// be doubled as well.
		return term.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	private void match(CqnMatchPredicate match, Scope scope) {
		List<? extends Segment> segments = match.ref().segments();
		boolean all = match.quantifier() == CqnMatchPredicate.Quantifier.ALL;
		// A match needs a table to start from, because its first association is looked up on the
		// table's type.
		if (!(scope instanceof TableScope table)) {
			throw new UnsupportedOperationException("Match predicate not supported here: " + match.toJson());
		}
		// ANY becomes EXISTS of a matching row. ALL becomes NOT EXISTS of a row that fails the
		// predicate. For example, ALL books with price > 10 becomes "NOT EXISTS (SELECT 1 FROM
		// Books T1 WHERE <on> AND NOT (T1.price > 10))". An ALL without a predicate holds only
		// when no related row exists.
		append(all ? "NOT EXISTS (" : "EXISTS (");
		matchStep(table, segments, 0, match.predicate().orElse(null), all);
		append(")");
	}

	private void matchStep(TableScope source, List<? extends Segment> segments, int index, CqnPredicate pred,
			boolean all) {
		Segment segment = segments.get(index);
		CdsElement association = source.type.getAssociation(segment.id());
		CdsEntity target = association.getType().as(CdsAssociationType.class).getTarget();
		// The new scope's outer scope is the source, so `$outer` refers to the previous level.
		TableScope scope = new TableScope(target, nextAlias(), source);
		SqlRenderer where = part();
		where.onCondition(association, source, scope);
		segment.filter().ifPresent(f -> where.append(" AND (").predicate(f, scope).append(")"));
		// Each further segment nests another EXISTS. The predicate, negated for ALL, is applied
		// only at the last level.
		if (index < segments.size() - 1) {
			where.append(" AND EXISTS (");
			where.matchStep(scope, segments, index + 1, pred, all);
			where.append(")");
		} else if (pred != null) {
			where.append(all ? " AND NOT (" : " AND (").predicate(pred, scope).append(")");
		}
		// `where` is rendered first, so the joins it needed are already collected.
		append("SELECT 1 FROM ").append(tableName(target)).append(" ").append(scope.alias).append(scope.joins())
				.append(" WHERE ").append(where);
	}

	/** Appends a correlated subquery; {@code $outer} references resolve to the given scope. */
	private SqlRenderer subquery(CqnSelect select, Scope outer) {
		List<Step> path = path(model(), select.ref());
		CdsEntity target = path.get(path.size() - 1).entity();
		// The subquery's table is the last entity of its path. Its outer scope is the caller's
		// scope, so `$outer` correlates the two.
		TableScope scope = new TableScope(target, nextAlias(), outer);
		SqlRenderer where = part();
		where.pathCondition(path, scope);
		// The select's own where clause is added after the path condition, joined by AND only when
		// the path condition wrote something.
		select.where().ifPresent(w -> where.append(where.isEmpty() ? "" : " AND ").append("(").predicate(w, scope).append(")"));
		append("SELECT 1 FROM ").append(tableName(target)).append(" ").append(scope.alias).append(scope.joins());
		// The WHERE keyword is left out when neither the path nor the select has a condition.
		if (!where.isEmpty()) {
			append(" WHERE ").append(where);
		}
		return this;
	}

	// ---------------------------------------------------------------- values

	/** Appends a value; for a reference, returns the element referenced. */
	CdsElement valueOf(CqnValue val, Scope scope) {
		// Only references return an element. Every other value returns null.
		if (val.isRef()) {
			return ref(val.asRef(), scope);
		}
		value(val, scope);
		return null;
	}

	SqlRenderer value(CqnValue val, Scope scope) {
		if (val instanceof CqnElementRef ref) {
			ref(ref, scope);
		} else if (val instanceof CqnNullValue) {
			append("NULL");
		} else if (val instanceof CqnParameter param) {
			// A parameter binds a `Param`, so the actual value is supplied when the statement
			// runs.
			bind(new Param(param.name()));
		} else if (val instanceof CqnLiteral<?> literal) {
			bind(literal.value());
		} else if (val instanceof CqnListValue list) {
			append("(");
			// Writes "(a, b, c)", and "()" for an empty list.
			List<CqnValue> values = list.values().collect(Collectors.toList());
			for (int i = 0; i < values.size(); i++) {
				append(i == 0 ? "" : ", ").value(values.get(i), scope);
			}
			append(")");
		} else if (val instanceof CqnArithmeticExpression expr) {
			// Arithmetic is always parenthesised, for example "(T0.a + ?)", so the nesting in the
			// query is kept regardless of SQL operator precedence.
			append("(").value(expr.left(), scope).append(" ").append(expr.operator().symbol()).append(" ")
					.value(expr.right(), scope).append(")");
		} else if (val instanceof CqnArithmeticNegation neg) {
			append("-(").value(neg.value(), scope).append(")");
		} else if (val instanceof CqnContainmentTest test) {
			containment(test.position(), test.value(), test.term(), test.caseInsensitive(), scope);
		} else if (val instanceof CqnFunc func) {
			function(func, scope);
		} else if (val instanceof CqnPlain plain) {
			// Plain text is inserted into the SQL as it stands.
			append(plain.plain());
		} else if (val instanceof CqnExpression expr) {
			tokens(expr.xpr(), scope);
		} else {
			throw new UnsupportedOperationException("Value not supported: " + val.toJson());
		}
		return this;
	}

	private CdsElement ref(CqnElementRef ref, Scope scope) {
		String first = ref.firstSegment();
		// `$key` resolves to the only key element of the table. For example, an entity keyed by
		// `ID` gives "T0.ID". Zero keys or several keys are rejected.
		if (first.equals("$key") && scope instanceof TableScope table) {
			List<CdsElement> keys = table.type.keyElements().collect(Collectors.toList());
			if (keys.size() != 1) {
				throw new UnsupportedOperationException(table.type.getQualifiedName() + " has no single key");
			}
			return scope.ref(this, List.of(CQL.refSegment(keys.get(0).getName())));
		}
		// Any other `$` reference except `$outer` is a context variable. Its current value is
		// bound rather than read from a column.
		if (first.startsWith("$") && !first.equals("$outer")) {
			bind(contextValue(ref.path()));
			return null;
		}
		return scope.ref(this, ref.segments());
	}

	private Object contextValue(String path) {
		// The session is fetched on every lookup.
		SessionContext session = context.session.get();
		return switch (path) {
		case "$now", "$at" -> session.getNow();
		case "$valid.from", "$at.from" -> session.getValidFrom();
		case "$valid.to", "$at.to" -> session.getValidTo();
		case "$user", "$user.id" -> session.getUserContext().getId();
		case "$user.tenant", "$tenant" -> session.getUserContext().getTenant();
		case "$user.locale", "$locale" -> locale(session);
		default -> throw new UnsupportedOperationException("Unknown context variable " + path);
		};
	}

	private static String locale(SessionContext session) {
		// The user's locale is preferred, then the session's locale. The result is a language tag
		// such as "de-DE", or null if neither locale is set.
		Locale locale = session.getUserContext().getLocale() != null ? session.getUserContext().getLocale()
				: session.getLocale();
		return locale == null ? null : locale.toLanguageTag();
	}

	private void tokens(List<CqnToken> tokens, Scope scope) {
		// Tokens are written in order, separated by spaces, inside one pair of parentheses.
		append("(");
		for (int i = 0; i < tokens.size(); i++) {
			CqnToken token = tokens.get(i);
			append(i == 0 ? "" : " ");
			if (token instanceof CqnPlain plain) {
				append(plain.plain());
			} else if (token instanceof CqnValue val) {
				value(val, scope);
			} else if (token instanceof CqnPredicate pred) {
				predicate(pred, scope);
			} else {
				throw new UnsupportedOperationException("Token not supported: " + token.toJson());
			}
		}
		append(")");
	}

	private void function(CqnFunc func, Scope scope) {
		// Function names match regardless of case.
		String name = func.func().toLowerCase(Locale.ROOT);
		List<CqnValue> args = func.args();
		switch (name) {
		case "count" -> {
			append("COUNT(");
			// A count without arguments counts rows with "COUNT(*)".
			if (args.isEmpty()) {
				append("*");
			} else {
				args(args, scope);
			}
			append(")");
			return;
		}
		case "countdistinct" -> {
			append("COUNT(DISTINCT ").args(args, scope).append(")");
			return;
		}
		case "contains", "startswith", "endswith" -> {
			CqnContainmentTest.Position position = name.equals("contains") ? CqnContainmentTest.Position.ANY
					: name.equals("startswith") ? CqnContainmentTest.Position.START : CqnContainmentTest.Position.END;
			// A literal `true` as the third argument makes the test case-insensitive.
			boolean caseInsensitive = args.size() > 2 && args.get(2).isLiteral()
					&& Boolean.TRUE.equals(args.get(2).asLiteral().value());
			containment(position, args.get(0), args.get(1), caseInsensitive, scope);
			return;
		}
		case "year", "month", "day", "hour", "minute", "second" -> {
			// For example, year(d) becomes "EXTRACT(YEAR FROM T0.d)".
			append("EXTRACT(").append(name.toUpperCase(Locale.ROOT)).append(" FROM ").args(args, scope).append(")");
			return;
		}
		case "now" -> {
			append("CURRENT_TIMESTAMP");
			return;
		}
		case "substring" -> {
			// the start position counts from 0, in SQL from 1
			append("SUBSTRING(").value(args.get(0), scope).append(", ").value(args.get(1), scope).append(" + 1");
			if (args.size() > 2) {
				append(", ").value(args.get(2), scope);
			}
			append(")");
			return;
		}
		default -> {
			// Any other function keeps its arguments and gets its SQL name from `functionName`.
			append(functionName(name)).append("(").args(args, scope).append(")");
		}
		}
	}

	private static String functionName(String name) {
		return switch (name) {
		case "tolower" -> "LOWER";
		case "toupper" -> "UPPER";
		case "average" -> "AVG";
		case "ceiling" -> "CEIL";
		case "matchespattern" -> "REGEXP_LIKE";
		// Names without a mapping are upper-cased, so "concat" becomes "CONCAT".
		default -> name.toUpperCase(Locale.ROOT);
		};
	}

	private SqlRenderer args(List<CqnValue> args, Scope scope) {
		for (int i = 0; i < args.size(); i++) {
			append(i == 0 ? "" : ", ").value(args.get(i), scope);
		}
		return this;
	}

	@Override
	public String toString() {
		// Returns the SQL text only. The values to bind stay in `params`.
		return sql.toString();
	}

}
