/*
 * Declares the factories of the fluent query API for values, references and predicates. Only the
 * signatures are fixed here; argument checks and the concrete token types are left to the
 * implementation.
 */
package com.sap.cds.ql.impl;

import com.sap.cds.ql.BooleanFunction;
import com.sap.cds.ql.BooleanValue;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.FunctionCall;
import com.sap.cds.ql.Literal;
import com.sap.cds.ql.NullValue;
import com.sap.cds.ql.Parameter;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVector;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collector;

/**
 * Factories for the expressions of the fluent query API, handed out by
 * {@link com.sap.cds.ql.CqnBuilder#support()}.
 */
public interface QueryBuilderSupport {

	<T> Parameter<T> param(String name);

	<T> FunctionCall<T> func(String functionName, Iterable<? extends CqnValue> args);

	BooleanFunction booleanFunc(String functionName, List<? extends CqnValue> args);

	CqnListValue list(List<? extends CqnValue> values);

	<T> Literal<T> constant(T value);

	<T> Literal<T> val(T value);

	CqnVector vector(Object vector);

	Value<?> plain(String value);

	Predicate not(CqnPredicate predicate);

	/**
	 * Joins an Iterable of predicates with a single operator, unlike not, which wraps one
	 * predicate.
	 */
	Predicate connect(CqnConnectivePredicate.Operator operator, Iterable<? extends CqnPredicate> predicates);

	Value<String> toLower(Value<String> value);

	Value<String> toUpper(Value<String> value);

	/**
	 * Looking an entity up by qualified name gives an untyped StructuredType; the Class overload
	 * below returns the typed interface.
	 */
	StructuredType<?> entity(String qualifiedName);

	<T extends StructuredType<T>> T entity(Class<T> type);

	<T> ElementRef<T> get(String path);

	<T> ElementRef<T> get(List<? extends CqnReference.Segment> segments);

	/**
	 * to() returns structured types for navigation and get() returns element refs; both take
	 * either a path string or a segment list.
	 */
	StructuredType<?> to(String path);

	StructuredType<?> to(List<? extends CqnReference.Segment> segments);

	CqnReference.Segment refSegment(String id);

	CqnReference.Segment refSegment(String id, CqnPredicate filter);

	List<CqnReference.Segment> refSegments(List<String> segmentIds);

	Value<Number> expression(CqnValue left, CqnArithmeticExpression.Operator op, CqnValue right);

	Predicate comparison(CqnValue lhs, CqnComparisonPredicate.Operator op, CqnValue rhs);

	/**
	 * There are three in forms: a value against a collection of values, a value against a single
	 * value-set token, or several refs against rows given as maps of values.
	 */
	Predicate in(CqnValue lhs, Collection<? extends CqnValue> values);

	Predicate in(CqnValue lhs, CqnValue valueSet);

	Predicate in(List<String> refs, Collection<? extends Map<String, ?>> valueMaps);

	Predicate between(CqnValue value, CqnValue low, CqnValue high);

	Predicate search(String term);

	Predicate exists(CqnSelect subQuery);

	Predicate match(CqnStructuredTypeRef ref, CqnPredicate predicate, CqnMatchPredicate.Quantifier quantifier);

	/**
	 * Values that take no arguments: the current time, the validity bounds and the user context.
	 */
	Value<Instant> now();

	Value<Instant> validFrom();

	Value<Instant> validTo();

	Value<String> userLocale();

	Value<String> userId();

	Value<Long> countDistinct(CqnValue value);

	/**
	 * Both vector functions return Double and take CqnValue operands, so a vector() literal or an
	 * element ref can be passed.
	 */
	Value<Double> cosineSimilarity(CqnValue vector1, CqnValue vector2);

	Value<Double> l2Distance(CqnValue vector1, CqnValue vector2);

	Predicate containment(CqnContainmentTest.Position position, CqnValue value, CqnValue term, boolean caseInsensitive);

	CqnSortSpecification sort(CqnValue value, CqnSortSpecification.Order order);

	/**
	 * Stream collectors that fold predicates into one, for example
	 * preds.stream().collect(withOr()).
	 */
	Collector<CqnPredicate, ?, CqnPredicate> withOr();

	Collector<CqnPredicate, ?, CqnPredicate> withAnd();

	BooleanValue booleanValue(boolean bool);

	NullValue nullValue();

	Predicate matchesPattern(CqnValue value, CqnValue pattern);

	Predicate matchesPattern(CqnValue value, CqnValue pattern, CqnValue options);

	/**
	 * There are three matchesPattern forms: pattern only, pattern with an options value, or
	 * pattern with case and multiline flags as booleans.
	 */
	Predicate matchesPattern(CqnValue value, CqnValue pattern, boolean caseInsensitive, boolean multiline);

	Predicate eTag(CqnListValue values);

	/**
	 * Unlike the one-argument form, this eTag also names the ref and accepts its values as a plain
	 * Object.
	 */
	Predicate eTag(CqnValue ref, Object values);

}
