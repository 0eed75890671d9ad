/*
 * Gives static factories for the parts of a query: entity and element references, literals,
 * parameters, lists, function calls, predicates, sort specifications and copies of statements. One
 * CqnBuilder is loaded through the service loader when the class initializes. Its
 * QueryBuilderSupport builds most parts, while copies and matching go to the builder itself. TRUE,
 * FALSE and NULL are created during the same class initialization, so the builder and its support
 * must be loadable before any member of CQL is used.
 */
package com.sap.cds.ql;

import com.sap.cds.Cds4jServiceLoader;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStar;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.QueryBuilderSupport;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collector;

/**
 * Static entry points of the fluent query API: references, values, functions and predicates, and
 * copies of statements. Everything is handed to the registered {@link CqnBuilder}.
 */
public final class CQL {

	/**
	 * Static fields initialize in the order they are written; SUPPORT and the constants below read
	 * this field, so it has to stay first.
	 */
	private static final CqnBuilder BUILDER = Cds4jServiceLoader.load(CqnBuilder.class);

	private static final QueryBuilderSupport SUPPORT = BUILDER.support();

	/**
	 * One shared instance, which star() returns on every call.
	 */
	private static final CqnStar STAR = new Star();

	/**
	 * TRUE and FALSE come from the support's booleanValue, so they are BooleanValue-style
	 * predicates built once and shared.
	 */
	public static final Predicate TRUE = SUPPORT.booleanValue(true);

	public static final Predicate FALSE = SUPPORT.booleanValue(false);

	public static final NullValue NULL = SUPPORT.nullValue();

	private CQL() {
	}

	/**
	 * Package-private; the static factories of Select, Insert and Delete reach the builder through
	 * this method.
	 */
	static CqnBuilder builder() {
		return BUILDER;
	}

	public static StructuredType<?> entity(String qualifiedName) {
		return SUPPORT.entity(qualifiedName);
	}

	public static StructuredType<?> to(String path) {
		return SUPPORT.to(path);
	}

	public static StructuredType<?> to(List<? extends CqnReference.Segment> segments) {
		return SUPPORT.to(segments);
	}

	public static <T> ElementRef<T> get(String path) {
		return SUPPORT.get(path);
	}

	public static <T> ElementRef<T> get(List<? extends CqnReference.Segment> segments) {
		return SUPPORT.get(segments);
	}

	public static CqnReference.Segment refSegment(String id) {
		return SUPPORT.refSegment(id);
	}

	public static CqnReference.Segment refSegment(String id, CqnPredicate filter) {
		return SUPPORT.refSegment(id, filter);
	}

	public static CqnSelectListItem star() {
		return STAR;
	}

	public static <T> Literal<T> val(T value) {
		return SUPPORT.val(value);
	}

	public static <T> Literal<T> constant(T value) {
		return SUPPORT.constant(value);
	}

	public static <T> Parameter<T> param(String name) {
		return SUPPORT.param(name);
	}

	/**
	 * The varargs array is passed on as a list view, not as separate arguments.
	 */
	public static CqnListValue list(CqnValue... values) {
		return SUPPORT.list(Arrays.asList(values));
	}

	public static CqnListValue list(List<? extends CqnValue> values) {
		return SUPPORT.list(values);
	}

	public static <T> FunctionCall<T> func(String functionName, CqnValue... args) {
		return SUPPORT.func(functionName, Arrays.asList(args));
	}

	public static FunctionCall<Long> count() {
		// The argument is the plain token "*", so this builds count(*) over rows and not a count
		// over a value.
		return func("count", SUPPORT.plain("*"));
	}

	public static Value<Long> countDistinct(Value<?> value) {
		// Unlike min, max, sum and average, this is not built through func and goes to a dedicated
		// support method.
		return SUPPORT.countDistinct(value);
	}

	public static <T> FunctionCall<T> min(Value<T> value) {
		return func("min", value);
	}

	public static <T> FunctionCall<T> max(Value<T> value) {
		return func("max", value);
	}

	public static Value<Number> sum(Value<?> value) {
		// The result is typed as Number whatever the argument's type, for example a sum over an
		// Integer element is still a Value<Number>.
		return func("sum", value);
	}

	public static Value<Number> average(Value<?> value) {
		return func("average", value);
	}

	public static Value<String> toLower(Value<String> value) {
		return SUPPORT.toLower(value);
	}

	public static Value<String> toUpper(Value<String> value) {
		return SUPPORT.toUpper(value);
	}

	public static Predicate not(CqnPredicate predicate) {
		return SUPPORT.not(predicate);
	}

	public static Predicate and(CqnPredicate p1, CqnPredicate p2) {
		// Joins exactly two predicates with AND; to join a stream of predicates, use the withAnd
		// collector.
		return SUPPORT.connect(CqnConnectivePredicate.Operator.AND, Arrays.asList(p1, p2));
	}

	public static Collector<CqnPredicate, ?, CqnPredicate> withAnd() {
		// Reduces a stream of predicates into a single predicate joined by AND; withOr does the
		// same with OR.
		return SUPPORT.withAnd();
	}

	public static Collector<CqnPredicate, ?, CqnPredicate> withOr() {
		return SUPPORT.withOr();
	}

	public static Predicate comparison(CqnValue lhs, CqnComparisonPredicate.Operator op, CqnValue rhs) {
		return SUPPORT.comparison(lhs, op, rhs);
	}

	public static Predicate in(CqnValue value, Collection<? extends CqnValue> values) {
		return SUPPORT.in(value, values);
	}

	public static Predicate exists(Select<?> subQuery) {
		return SUPPORT.exists(subQuery);
	}

	public static Predicate match(CqnStructuredTypeRef ref, CqnPredicate predicate,
			CqnMatchPredicate.Quantifier quantifier) {
		return SUPPORT.match(ref, predicate, quantifier);
	}

	public static Predicate matching(Map<String, ?> keyValues) {
		return BUILDER.matching(keyValues);
	}

	public static Predicate contains(Value<?> value, Value<String> term, boolean caseInsensitive) {
		// contains, startsWith and endsWith differ only in the position passed: ANY, START or END
		// of the value.
		return SUPPORT.containment(CqnContainmentTest.Position.ANY, value, term, caseInsensitive);
	}

	public static Predicate startsWith(Value<?> value, Value<String> term, boolean caseInsensitive) {
		return SUPPORT.containment(CqnContainmentTest.Position.START, value, term, caseInsensitive);
	}

	public static Predicate endsWith(Value<?> value, Value<String> term, boolean caseInsensitive) {
		return SUPPORT.containment(CqnContainmentTest.Position.END, value, term, caseInsensitive);
	}

	/**
	 * Matches the ETag of the target entity against the given value or values.
	 */
	public static Predicate eTag(Object value) {
		// Compares the given value with the "$etag" element of the target entity; the overloads
		// below take the list of values and, optionally, the reference to compare.
		return SUPPORT.eTag(get("$etag"), value);
	}

	public static Predicate eTag(CqnListValue values) {
		return SUPPORT.eTag(values);
	}

	public static Predicate eTag(CqnValue ref, CqnListValue values) {
		return SUPPORT.eTag(ref, values);
	}

	public static CqnSortSpecification sort(CqnValue value, CqnSortSpecification.Order order) {
		return SUPPORT.sort(value, order);
	}

	public static <S extends CqnStatement, R extends S> R copy(S statement) {
		return BUILDER.copy(statement);
	}

	public static <S extends CqnStatement, R extends S> R copy(S statement, Modifier modifier) {
		return BUILDER.copy(statement, modifier);
	}

	public static Predicate copy(CqnPredicate predicate) {
		return BUILDER.copy(predicate);
	}

	public static Predicate copy(CqnPredicate predicate, Modifier modifier) {
		return BUILDER.copy(predicate, modifier);
	}

	public static RefBuilder<StructuredTypeRef> copy(CqnStructuredTypeRef ref) {
		return BUILDER.copy(ref);
	}

	public static RefBuilder<ElementRef<?>> copy(CqnElementRef ref) {
		return BUILDER.copy(ref);
	}

	public static Expand<?> copy(CqnExpand expand) {
		return BUILDER.copy(expand);
	}

	/**
	 * The select-list item that stands for all elements.
	 */
	private static final class Star implements CqnStar {

		@Override
		public String toJson() {
			// The JSON form is the quoted string, so a star in a select list is written as "*"
			// including the quotes, and toString gives the same text.
			return "\"*\"";
		}

		@Override
		public String toString() {
			return toJson();
		}

	}

}
