/*
 * Declares the operations on a typed value. Each comparison comes in a form taking a plain T and
 * one taking another Value<T>, and returns a Predicate. Arithmetic returns Value<Number> whatever
 * T is, and the string functions return Value<String>. Aggregates keep T for min and max, give
 * Number for sum and average, and give Long for countDistinct. The sort methods give a
 * CqnSortSpecification and the alias methods a CqnSelectListValue, so a value can end a chain in
 * an order-by or in a select list.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsBaseType;

import java.util.List;

/**
 * A value of the fluent query API: comparisons, arithmetic, string functions, aggregates, sorting
 * and select-list aliases start here.
 *
 * @param <T> the Java type of the value
 */
public interface Value<T> extends CqnValue, Selectable, Orderable {

	Predicate eq(T v);

	Predicate eq(Value<T> v);

	Predicate ne(T v);

	Predicate ne(Value<T> v);

	Predicate is(T v);

	Predicate is(Value<T> v);

	Predicate isNot(T v);

	Predicate isNot(Value<T> v);

	Predicate isNull();

	Predicate isNotNull();

	Predicate gt(T v);

	Predicate gt(Value<T> v);

	Predicate ge(T v);

	Predicate ge(Value<T> v);

	Predicate lt(T v);

	Predicate lt(Value<T> v);

	Predicate le(T v);

	Predicate le(Value<T> v);

	/**
	 * These are varargs of the generic type T; the suppression covers the possible-heap-pollution
	 * warning on this declaration.
	 */
	@SuppressWarnings("unchecked")
	Predicate in(T... vs);

	@SuppressWarnings("unchecked")
	Predicate in(Value<T>... vs);

	Predicate in(List<? extends T> vs);

	Predicate in(Iterable<Value<? extends T>> vs);

	Predicate between(T low, T high);

	Predicate between(Value<T> low, T high);

	Predicate between(T low, Value<T> high);

	Predicate between(Value<T> low, Value<T> high);

	Predicate plain(Object... tokens);

	Predicate contains(String substring);

	Predicate contains(Value<String> substring);

	Predicate contains(Value<String> substring, boolean caseInsensitive);

	Predicate startsWith(String prefix);

	Predicate startsWith(Value<String> prefix);

	Predicate endsWith(String suffix);

	Predicate endsWith(Value<String> suffix);

	Predicate func(String functionName, Value<?>... args);

	Predicate matchesPattern(Value<String> pattern);

	Predicate matchesPattern(String pattern);

	Predicate matchesPattern(Value<String> pattern, Value<String> options);

	Predicate matchesPattern(Value<String> pattern, boolean caseInsensitive, boolean multiline);

	Value<Number> plus(Number v);

	Value<Number> plus(Value<? extends Number> v);

	Value<Number> minus(Number v);

	Value<Number> minus(Value<? extends Number> v);

	Value<Number> times(Number v);

	Value<Number> times(Value<? extends Number> v);

	Value<Number> dividedBy(Number v);

	Value<Number> dividedBy(Value<? extends Number> v);

	Value<String> substring(Value<Integer> start, Value<Integer> length);

	/**
	 * The int overloads of substring take plain numbers; the others take Value<Integer> operands.
	 */
	Value<String> substring(int start, int length);

	Value<String> substring(Value<Integer> start);

	Value<String> substring(int start);

	Value<String> toUpper();

	Value<String> toLower();

	/**
	 * Concatenates this value with the given values.
	 *
	 * @param others the values appended to this one
	 * @return the concatenated string value
	 */
	default Value<String> concat(Value<?>... others) {
		// Builds the argument array with this value first and the others after it: a.concat(b, c)
		// gives [a, b, c], and with no others it gives [a] alone. CQL.func then wraps the array as
		// a concat call.
		Value<?>[] args = new Value<?>[others.length + 1];
		args[0] = this;
		System.arraycopy(others, 0, args, 1, others.length);
		return CQL.func("concat", args);
	}

	Value<T> min();

	Value<T> max();

	Value<Number> sum();

	Value<Number> average();

	Value<Long> countDistinct();

	@Override
	CqnSortSpecification asc();

	CqnSortSpecification ascNullsLast();

	@Override
	CqnSortSpecification desc();

	CqnSortSpecification descNullsFirst();

	CqnSelectListValue as(String alias);

	CqnSelectListValue withoutAlias();

	<U> Value<U> type(Class<U> javaType);

	<U> Value<U> type(CdsBaseType cdsType);

	<U> Value<U> type(String cdsType);

}
