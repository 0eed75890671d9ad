/*
 * Hooks used by ExpressionVisitor.copy and by the builders' copy methods. DeleteBuilder.copy, for
 * example, passes the copied where condition through where(). A subclass overrides only the hooks
 * for the tokens it wants to replace, for example to map element refs to other names.
 */
package com.sap.cds.ql.cqn;

import com.sap.cds.impl.builder.model.ArithmeticExpr;
import com.sap.cds.impl.builder.model.BetweenPredicate;
import com.sap.cds.impl.builder.model.BooleanFunctionCall;
import com.sap.cds.impl.builder.model.Connective;
import com.sap.cds.impl.builder.model.ContainmentTest;
import com.sap.cds.impl.builder.model.InPredicate;
import com.sap.cds.impl.builder.model.ListValue;
import com.sap.cds.impl.builder.model.ScalarFunctionCall;
import com.sap.cds.impl.parser.builder.SortSpecificationImpl;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Hooks called while a statement or token is copied. Every hook gets the already copied parts and
 * returns what is put into the copy; unless overridden it returns its input unchanged or rebuilds
 * the token from the given parts.
 */
public interface Modifier {

	/**
	 * The result must still be a structured type ref, because DeleteBuilder.copy builds the new
	 * statement's target from it.
	 */
	default CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
		return ref;
	}

	/**
	 * The return type is CqnValue, so a ref may be replaced by any value, such as a literal or a
	 * parameter.
	 */
	default CqnValue ref(CqnElementRef ref) {
		return ref;
	}

	default CqnValue literal(CqnLiteral<?> literal) {
		return literal;
	}

	default CqnValue parameter(CqnParameter param) {
		return param;
	}

	default CqnValue plain(CqnPlain plain) {
		return plain;
	}

	/**
	 * cdsType is passed on to type(), so the rebuilt call keeps the CDS result type of the
	 * original.
	 */
	default CqnValue function(String name, List<Value<?>> args, String cdsType) {
		return ScalarFunctionCall.create(name, args).type(cdsType);
	}

	default CqnPredicate booleanFunction(String name, List<Value<?>> args) {
		return BooleanFunctionCall.create(name, args);
	}

	/**
	 * Rebuilds the arithmetic node from the copied operands and keeps its CDS type, as function()
	 * does.
	 */
	default CqnValue expression(Value<Number> left, CqnArithmeticExpression.Operator op, Value<Number> right,
			String cdsType) {
		return ArithmeticExpr.expression(left, op, right).type(cdsType);
	}

	default CqnValue list(List<Value<?>> values) {
		return ListValue.of(values);
	}

	default CqnPredicate comparison(Value<?> lhs, CqnComparisonPredicate.Operator op, Value<?> rhs) {
		return CQL.comparison(lhs, op, rhs);
	}

	default CqnPredicate in(Value<?> value, CqnValue valueSet) {
		return InPredicate.in(value, valueSet);
	}

	default CqnPredicate between(CqnValue value, CqnValue low, CqnValue high) {
		return BetweenPredicate.between(value, low, high);
	}

	default CqnPredicate eTag(CqnElementRef ref, CqnListValue values) {
		return CQL.eTag(ref, values);
	}

	default CqnPredicate containment(CqnContainmentTest.Position position, CqnValue value, CqnValue term,
			boolean caseInsensitive) {
		return ContainmentTest.create(position, value, term, caseInsensitive);
	}

	/**
	 * predicates holds the operands that are already copied; the default rebuilds the connective
	 * with the same operator.
	 */
	default CqnPredicate connective(CqnConnectivePredicate.Operator op, List<Predicate> predicates) {
		return Connective.create(op, predicates);
	}

	default CqnPredicate negation(Predicate predicate) {
		return CQL.not(predicate);
	}

	default CqnPredicate exists(Select<?> subQuery) {
		return CQL.exists(subQuery);
	}

	/**
	 * Match and search predicates are returned as given rather than rebuilt from parts.
	 */
	default CqnPredicate match(CqnMatchPredicate match) {
		return match;
	}

	default CqnPredicate searchTerm(CqnSearchTermPredicate search) {
		return search;
	}

	default CqnPredicate passThroughSearch(CqnPassThroughSearchPredicate search) {
		return search;
	}

	/**
	 * A null alias yields an item without an alias; otherwise the copied value is renamed, so the
	 * alias "total" gives value.as("total").
	 */
	default CqnSelectListItem selectListValue(Value<?> value, String alias) {
		return alias == null ? value.withoutAlias() : value.as(alias);
	}

	default CqnSelectListItem expand(CqnExpand expand) {
		return expand;
	}

	default CqnSelectListItem inline(CqnInline inline) {
		return inline;
	}

	/**
	 * @return the items that replace a star or an empty select list; an empty list keeps them
	 */
	default List<CqnSelectListItem> selectAll() {
		// Returns a new mutable list on each call, so a caller may add to it without affecting
		// later copies.
		return new ArrayList<>();
	}

	default CqnSortSpecification sort(Value<?> value, CqnSortSpecification.Order order) {
		return SortSpecificationImpl.sort(value, order);
	}

	default List<CqnSelectListItem> items(List<CqnSelectListItem> items) {
		return items;
	}

	default Set<String> excluding(Set<String> excluding) {
		return excluding;
	}

	/**
	 * Receives the where condition after its tokens have gone through the other hooks, as
	 * DeleteBuilder.copy shows; the result becomes the copy's condition.
	 */
	default CqnPredicate where(Predicate where) {
		return where;
	}

	default CqnPredicate having(Predicate having) {
		return having;
	}

	default CqnPredicate search(Predicate search) {
		return search;
	}

	default Set<String> searchableElements(Set<String> searchableElements) {
		return searchableElements;
	}

	default List<CqnValue> groupBy(List<CqnValue> groupBy) {
		return groupBy;
	}

	default List<CqnSortSpecification> orderBy(List<CqnSortSpecification> orderBy) {
		return orderBy;
	}

	/**
	 * The paging hooks take and return primitive values; an override that returns Math.min(top,
	 * 100) limits the copy's top to 100.
	 */
	default long top(long top) {
		return top;
	}

	default long skip(long skip) {
		return skip;
	}

	default boolean distinct(boolean distinct) {
		return distinct;
	}

	default boolean inlineCount(boolean inlineCount) {
		return inlineCount;
	}

}
