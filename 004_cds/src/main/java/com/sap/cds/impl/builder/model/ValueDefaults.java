package com.sap.cds.impl.builder.model;

import com.sap.cds.CdsException;
import com.sap.cds.impl.parser.builder.ExpressionBuilder;
import com.sap.cds.impl.parser.builder.SortSpecificationImpl;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnSortSpecification.Order;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.impl.SelectListValueBuilder;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.util.CdsTypeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.StreamSupport;

/**
 * Default implementation for select list items aggregation and casting from applicable values.
 */
public interface ValueDefaults<T> extends Value<T> {

    @Override
    default Predicate eq(T t) {
        // value(t) turns null into CqnNull and passes an existing CqnValue through, so eq(null)
        // compares against the null value rather than a null literal.
        return ComparisonPredicate.eq(this, value(t));
    }

    @Override
    default Predicate eq(Value<T> t) {
        return ComparisonPredicate.eq(this, value(t));
    }

    @Override
    default Predicate ne(T t) {
        return ComparisonPredicate.ne(this, value(t));
    }

    @Override
    default Predicate ne(Value<T> t) {
        return ComparisonPredicate.ne(this, value(t));
    }

    @Override
    default Predicate is(T t) {
        return ComparisonPredicate.is(this, value(t));
    }

    @Override
    default Predicate is(Value<T> t) {
        return ComparisonPredicate.is(this, value(t));
    }

    @Override
    default Predicate isNot(T t) {
        // Derived as the negation of is(t), so null handling stays in one place.
        return is(t).not();
    }

    @Override
    default Predicate isNot(Value<T> t) {
        return is(t).not();
    }

    @Override
    default Predicate isNull() {
        // The cast is needed because CqnNull is shared by all value types. The shared CqnNull
        // instance makes this an is-comparison against null.
        return is((Value<T>) CqnNull.getInstance());
    }

    @Override
    default Predicate isNotNull() {
        return isNot((Value<T>) CqnNull.getInstance());
    }

    @Override
    default Predicate gt(T t) {
        return ComparisonPredicate.gt(this, value(t));
    }

    @Override
    default Predicate gt(Value<T> t) {
        return ComparisonPredicate.gt(this, value(t));
    }

    @Override
    default Predicate ge(T t) {
        return ComparisonPredicate.ge(this, value(t));
    }

    @Override
    default Predicate ge(Value<T> t) {
        return ComparisonPredicate.ge(this, value(t));
    }

    @Override
    default Predicate lt(T t) {
        return ComparisonPredicate.lt(this, value(t));
    }

    @Override
    default Predicate lt(Value<T> t) {
        return ComparisonPredicate.lt(this, value(t));
    }

    @Override
    default Predicate le(T t) {
        return ComparisonPredicate.le(this, value(t));
    }

    @Override
    default Predicate le(Value<T> t) {
        return ComparisonPredicate.le(this, value(t));
    }

    @Override
    default Predicate in(@SuppressWarnings("unchecked") T... vs) {
        // Each element is wrapped with LiteralImpl.val directly rather than through value(t).
        return InPredicate.in(this, Arrays.stream(vs).map(LiteralImpl::val));
    }

    @Override
    default Predicate in(@SuppressWarnings("unchecked") Value<T>... vs) {
        return InPredicate.in(this, Arrays.stream(vs));
    }

    @Override
    default Predicate in(List<? extends T> vs) {
        return InPredicate.in(this, vs.stream().map(LiteralImpl::val));
    }

    @Override
    default Predicate in(Iterable<Value<? extends T>> ts) {
        // Sequential stream, so the IN list keeps the iteration order of the Iterable.
        return InPredicate.in(this, StreamSupport.stream(ts.spliterator(), false));
    }

    @Override
    default Predicate between(T low, T high) {
        // All between overloads end in the Value/Value form, so BetweenPredicate is built in one
        // place only.
        return between(LiteralImpl.val(low), LiteralImpl.val(high));
    }

    @Override
    default Predicate between(Value<T> low, T high) {
        return between(low, LiteralImpl.val(high));
    }

    @Override
    default Predicate between(T low, Value<T> high) {
        return between(LiteralImpl.val(low), high);
    }

    @Override
    default Predicate between(Value<T> low, Value<T> high) {
        return BetweenPredicate.between(this, low, high);
    }

    @Override
    default Predicate plain(Object... os) {
        // The builder starts with this value as the first token and appends each object in the
        // given order. With no objects, the predicate consists of this value alone.
        ExpressionBuilder builder = ExpressionBuilder.create(this);
        for (Object o : os) {
            builder.plain(o);
        }
        return builder.predicate();
    }

    // String operators

    /**
     * Checks if this value contains the given string {@code substring}.
     *
     * @param substring the substring that should be contained in {@code this}
     * @return predicate checking if {@code this} contains {@code substring}
     */
    @Override
    default Predicate contains(String substring) {
        return contains(LiteralImpl.val(substring));
    }

    /**
     * Checks if this value contains another String value {@code val}.
     *
     * @param val the value that should be contained in {@code this}
     * @return predicate checking if {@code this} contains {@code val}
     */
    @Override
    default Predicate contains(Value<String> val) {
        // Case-sensitive by default.
        return contains(val, false);
    }

    /**
     * Checks if this value contains another String value {@code val} case-insensitively if {@code caseInsensitive} is
     * true.
     *
     * @param val String value to check for containment
     * @param caseInsensitive if true, perform a case insensitive search
     * @return predicate checking if {@code this} contains {@code val}
     */
    @Override
    default Predicate contains(Value<String> val, boolean caseInsensitive) {
        return ContainmentTest.contains(this, val, caseInsensitive);
    }

    /**
     * Checks if this value starts with the given string {@code prefix}.
     *
     * @param prefix the prefix that this string should begin with
     * @return predicate checking if {@code this} starts with {@code prefix}
     */
    @Override
    default Predicate startsWith(String prefix) {
        return startsWith(LiteralImpl.val(prefix));
    }

    /**
     * Checks if this value starts with the given String value {@code prefix}.
     *
     * @param prefix the prefix that this string should begin with
     * @return predicate checking if {@code this} starts with {@code prefix}
     */
    @Override
    default Predicate startsWith(Value<String> prefix) {
        return ContainmentTest.startsWith(this, prefix);
    }

    /**
     * Checks if this value ends with the given string {@code suffix}.
     *
     * @param suffix the suffix that this string should end with
     * @return predicate checking if {@code this} ends with {@code suffix}
     */
    @Override
    default Predicate endsWith(String suffix) {
        return endsWith(LiteralImpl.val(suffix));
    }

    /**
     * Checks if this value ends with the given String value {@code suffix}
     *
     * @param suffix the suffix that this string should end with
     * @return predicate checking if {@code this} ends with {@code suffix}
     */
    @Override
    default Predicate endsWith(Value<String> suffix) {
        return ContainmentTest.endsWith(this, suffix);
    }

    /**
     * Returns a predicate checking if the function is true for this value with the given {@code args} as parameters.
     * The arguments will be bound as parameters to a call of the given function having this value as an additional
     * first parameter.
     *
     * @param functionName name of the function to call, must exist in target database or HANA
     * @param args other parameters than this ones to be passed as arguments when calling the function
     * @return the predicate calling the given function
     */
    @Override
    default Predicate func(String functionName, Value<?>... args) {
        // Capacity is one more than args because this value is always the first argument. For two
        // args, the list holds three entries with this at index 0.
        List<CqnValue> allArgs = new ArrayList<>(args.length + 1);
        allArgs.add(this);
        allArgs.addAll(Arrays.asList(args));

        // The function is passed on by name only; nothing here checks that it exists.
        return BooleanFunctionCall.create(functionName, allArgs);
    }

    // Arithmetic operators

    /**
     * Adds the number {@code s} to this value.
     *
     * @param s Number value to add
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> plus(Number s) {
        return plus(LiteralImpl.val(s));
    }

    /**
     * Adds the value {@code s} to this value.
     *
     * @param s Numeric value to add
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> plus(Value<? extends Number> s) {
        return ArithmeticExpr.plus(this, s);
    }

    /**
     * Subtracts the number {@code s} from this value.
     *
     * @param s Number value to subtract
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> minus(Number s) {
        return minus(LiteralImpl.val(s));
    }

    /**
     * Subtracts the value {@code s} from this value.
     *
     * @param s Numeric value to subtract
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> minus(Value<? extends Number> s) {
        return ArithmeticExpr.minus(this, s);
    }

    /**
     * Multiplies this value with the number {@code f}.
     *
     * @param f Number value to multiply
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> times(Number f) {
        return times(LiteralImpl.val(f));
    }

    /**
     * Multiplies this value with {@code f}.
     *
     * @param f Numeric value to multiply
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> times(Value<? extends Number> f) {
        return ArithmeticExpr.times(this, f);
    }

    /**
     * Divides this value by the number {@code d}.
     *
     * @param d Number value to divide by
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> dividedBy(Number d) {
        return dividedBy(LiteralImpl.val(d));
    }

    /**
     * Divides this value by {@code d}.
     *
     * @param d Numeric value to divide by
     * @return the new arithmetic expression
     */
    @Override
    default Value<Number> dividedBy(Value<? extends Number> d) {
        return ArithmeticExpr.dividedBy(this, d);
    }

    // Scalar functions

    /**
     * Returns a value representing {@code this.substring(startIndex, length)} with the given indices. The indices are
     * inclusively, i.e. the start index points to the first character to be included, and the length is the number of
     * characters to include.
     *
     * @param startIndex the index of the first character to include
     * @param length the number of characters to include
     * @return a calculated value as substring
     */
    @Override
    default Value<String> substring(Value<Integer> startIndex, Value<Integer> length) {
        return ScalarFunctionCall.create("substring", this, startIndex, length);
    }

    /**
     * Returns a value representing this value in upper case. Only available for String values.
     *
     * @return the upper case value
     * @throws CdsException if this instance is no String value
     */
    @Override
    default Value<String> toUpper() {
        try {
            // A ClassCastException raised during this call is rethrown as CdsException with the
            // original as cause.
            return CQL.toUpper((Value<String>) this);
        } catch (ClassCastException e) {
            throw new CdsException("toUpper can only be called on String values. ", e);
        }
    }

    /**
     * Returns a value representing this value in lower case. Only available for String values.
     *
     * @return the lower case value
     * @throws CdsException if this instance is no String value
     */
    @Override
    default Value<String> toLower() {
        try {
            // Same translation of ClassCastException as in toUpper.
            return CQL.toLower((Value<String>) this);
        } catch (ClassCastException e) {
            throw new CdsException("toLower can only be called on String values. ", e);
        }
    }

    /**
     * Returns a Value instance representing the minimum of this value.
     *
     * @return the minimum
     */
    @Override
    default Value<T> min() {
        // The aggregate keeps the CDS type name of this value. When this value carries no type,
        // null is passed on.
        return CQL.min(this).type(type().orElse(null));
    }

    /**
     * Returns a Value instance representing the maximum of this value.
     *
     * @return the maximum
     */
    @Override
    default Value<T> max() {
        return CQL.max(this).type(type().orElse(null));
    }

    /**
     * Returns a Value instance representing the sum of this value.
     *
     * @return the sum
     */
    @Override
    default Value<Number> sum() {
        // Unlike min and max, no type is carried over, and the result is typed as Number.
        return CQL.sum(this);
    }

    /**
     * Returns a Value instance representing the average of this value.
     *
     * @return the average
     */
    @Override
    default Value<Number> average() {
        return CQL.average(this);
    }

    /**
     * Returns a distinct count of this value.
     *
     * @return the distinct count of this value
     */
    @Override
    default Value<Long> countDistinct() {
        // Typed as Long because a count is integral whatever the type of this value.
        return CQL.countDistinct(this);
    }

    /**
     * Returns a new value representing this value as string, starting at startIndex and with length <code>length</code>
     * characters. Same as <code>substring(LiteralImpl.val(startIndex), LiteralImpl.val(length))</code>
     *
     * @param startIndex the index of the first character to include
     * @param length the number of characters to include
     * @return a calculated value as substring
     * @throws IllegalArgumentException if {@code startIndex < 0} or {@code length < 0}
     */
    @Override
    default Value<String> substring(int startIndex, int length) {
        // Negative bounds are rejected before any literal is built. Zero is accepted for both the
        // start and the length.
        if (startIndex < 0) {
            throw new IllegalArgumentException("The start position of a substring must not be negative");
        }
        if (length < 0) {
            throw new IllegalArgumentException("The length of a substring must not be negative");
        }
        // Delegates to the Value-based overload, so the "substring" function call is built in one
        // place.
        return substring(LiteralImpl.val(startIndex), LiteralImpl.val(length));
    }

    /**
     * Returns a new value representing this string from startIndex on.
     *
     * @param startIndex the index of the first character to include
     * @return a calculated value as substring
     */
    @Override
    default Value<String> substring(Value<Integer> startIndex) {
        // Two-argument form of the same function name, running to the end of the string.
        return ScalarFunctionCall.create("substring", this, startIndex);
    }

    /**
     * Returns a new value representing this string from startIndex on. Same as
     * <code>substring(LiteralImpl.val(startIndex))</code>
     *
     * @param startIndex the index of the first character to include
     * @return a calculated value as substring
     * @throws IllegalArgumentException if {@code startIndex < 0}
     */
    @Override
    default Value<String> substring(int startIndex) {
        // Same check as the two-argument overload. Zero is allowed.
        if (startIndex < 0) {
            throw new IllegalArgumentException("The start position of a substring must not be negative");
        }
        return substring(LiteralImpl.val(startIndex));
    }

    /**
     * Creates a new sort specification which sorts ascending according to the values created from the calling select
     * item.
     *
     * @return a new sort specification
     */
    @Override
    default CqnSortSpecification asc() {
        return SortSpecificationImpl.sort(this, Order.ASC);
    }

    /**
     * Creates a new sort specification which sorts ascending according to the values created from the calling select
     * item, with explicitly null sorted last.
     *
     * @return a new sort specification
     */
    @Override
    default CqnSortSpecification ascNullsLast() {
        // The variants with explicit null placement only differ in the Order constant passed on.
        return SortSpecificationImpl.sort(this, Order.ASC_NULLS_LAST);
    }

    /**
     * Creates a new sort specification which sorts descending according to the values created from the calling select
     * item.
     *
     * @return a new sort specification
     */
    @Override
    default CqnSortSpecification desc() {
        return SortSpecificationImpl.sort(this, Order.DESC);
    }

    /**
     * Creates a new sort specification which sorts descending according to the values created from the calling select
     * item, with explicitly null sorted first.
     *
     * @return a new sort specification
     */
    @Override
    default CqnSortSpecification descNullsFirst() {
        return SortSpecificationImpl.sort(this, Order.DESC_NULLS_FIRST);
    }

    /**
     * Defines that the value created from this item should be included in a select list with the given alias.
     *
     * @param alias the alias
     * @return a select list item
     */
    @Override
    default CqnSelectListValue as(String alias) {
        // Builds a finished select list item right away, so the alias cannot be changed on the
        // result.
        return SelectListValueBuilder.select(this).as(alias).build();
    }

    /**
     * Defines that the value created from this item should be included in a select list but without an associated alias.
     *
     * @return a select list item
     */
    @Override
    default CqnSelectListValue withoutAlias() {
        return SelectListValueBuilder.select(this).build();
    }

    /**
     * Returns a value of this value instance as representation of a specific java type instance.
     *
     * @param <U> java type
     * @param javaType java type
     * @return cast value
     */
    @Override
    default <U> Value<U> type(Class<U> javaType) {
        // Maps the Java class to its CdsBaseType first, so every type overload ends in
        // type(String).
        return type(CdsTypeUtils.cdsType(javaType).cdsName());
    }

    /**
     * Returns a value of this value instance as representation of a specific java type instance.
     *
     * @param <U> java type
     * @param cdsType cds type
     * @return cast value
     */
    @Override
    default <U> Value<U> type(CdsBaseType cdsType) {
        return type(cdsType.cdsName());
    }

    /**
     * Returns a value of this value instance as representation of a specific java type instance.
     *
     * @param <U> type of the value
     * @param cdsTypeName unqualified cds name of the type
     * @return cast value
     */
    @Override
    default <U> Value<U> type(String cdsTypeName) {
        // This default cannot change the type, so any non-null name throws. Implementations that
        // support a cast have to override this method.
        if (cdsTypeName != null) {
            throw new UnsupportedOperationException("Type cannot be changed");
        }
        // Only reached with null: the same instance is returned with its generic type changed by
        // an unchecked cast.
        return (Value<U>) this;
    }

    /**
     * THIS IS INTERNAL API If object is null a CqnNull instance is returned, in the case a CqnValue instance is passed
     * to this method it is returned. Otherwise, a Literal representing the given value is returned.
     *
     * @param t object to put to CqnValue instance.
     * @return either a literal or CqnNull instance
     */
    static CqnValue value(Object t) {
        // A null argument becomes the CqnNull singleton.
        if (t == null) {
            return CqnNull.getInstance();
        }
        // An existing CqnValue is used as is, so values can be compared with other expressions.
        // Anything else becomes a literal.
        return t instanceof CqnValue cv ? cv : LiteralImpl.val(t);
    }

    @Override
    default Predicate matchesPattern(Value<String> rx) {
        return MatchesPatternPredicate.create(this, rx);
    }

    @Override
    default Predicate matchesPattern(String rx) {
        // The plain String pattern is wrapped with CQL.val before delegating.
        return MatchesPatternPredicate.create(this, CQL.val(rx));
    }

    @Override
    default Predicate matchesPattern(Value<String> rx, Value<String> opts) {
        return MatchesPatternPredicate.create(this, rx, opts);
    }

    @Override
    default Predicate matchesPattern(Value<String> rx, boolean caseSensitive, boolean multiLinesSensitive) {
        return MatchesPatternPredicate.create(this, rx, caseSensitive, multiLinesSensitive);
    }
}
