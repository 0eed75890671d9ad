/*
 * Translates an OData V2 expression tree into CQL values and predicates as Olingo walks it
 * bottom-up. Each visit method receives its children already translated and returns a CQL object,
 * which becomes an argument of its parent's visit. Properties become element references, and
 * members join a path reference with a property reference. Literals become values or the CQL null
 * value, and operators and methods combine these. The only state is the case-insensitivity flag,
 * which is fixed at construction and passed to the string-matching predicates.
 */
package com.sap.cds.adapter.odata.v2.query;

import com.sap.cds.adapter.odata.v2.utils.TypeConverterUtils;
import com.sap.cds.impl.builder.model.CqnNull;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.olingo.odata2.api.edm.EdmLiteral;
import org.apache.olingo.odata2.api.edm.EdmTyped;
import org.apache.olingo.odata2.api.uri.expression.BinaryExpression;
import org.apache.olingo.odata2.api.uri.expression.BinaryOperator;
import org.apache.olingo.odata2.api.uri.expression.ExpressionVisitor;
import org.apache.olingo.odata2.api.uri.expression.FilterExpression;
import org.apache.olingo.odata2.api.uri.expression.LiteralExpression;
import org.apache.olingo.odata2.api.uri.expression.MemberExpression;
import org.apache.olingo.odata2.api.uri.expression.MethodExpression;
import org.apache.olingo.odata2.api.uri.expression.MethodOperator;
import org.apache.olingo.odata2.api.uri.expression.OrderByExpression;
import org.apache.olingo.odata2.api.uri.expression.OrderExpression;
import org.apache.olingo.odata2.api.uri.expression.PropertyExpression;
import org.apache.olingo.odata2.api.uri.expression.SortOrder;
import org.apache.olingo.odata2.api.uri.expression.UnaryExpression;
import org.apache.olingo.odata2.api.uri.expression.UnaryOperator;
import org.apache.olingo.odata2.core.edm.EdmNull;

/**
 * <p>
 * An ExpressionVisitor that implements the translation of ODATA expressions into their respective CQL clause equivalents.
 * 
 */
public class ExpressionToCqnVisitor implements ExpressionVisitor {

	/**
	 * Literal text that is treated as null even when Olingo types it as a string.
	 */
	private static final String NULL_KEYWORD = "null";
	private boolean caseInsensitive = false;

	/**
	 * Constructor
	 * @param caseInsensitive - indicates whether predicates should be evaluated in a case insensitive way
	 */
	
	public ExpressionToCqnVisitor(boolean caseInsensitive) {
		this.caseInsensitive = caseInsensitive;
	}

	/**
	 * Left and right are already translated operands, so their runtime types depend on the operand
	 * expressions. AND and OR cast both sides to Predicate and fail with a ClassCastException on
	 * any other operand.
	 */
	@Override
	public Object visitBinary(BinaryExpression binaryExpression, BinaryOperator operator, Object left, Object right) {
		switch (operator) {
			case AND:
				return ((Predicate) left).and((Predicate) right);
			case OR:
				return ((Predicate) left).or((Predicate) right);
			case EQ:
				// When both sides are predicates, equality is rewritten as (a and b) or (not a and
				// not b). For example, flag1 eq flag2 holds when both are true or both are false.
				if (left instanceof Predicate && right instanceof Predicate) {
					Predicate bothTrue = ((Predicate) left).and((Predicate) right);
					Predicate bothFalse = ((Predicate) left).not().and(((Predicate) right).not());
					return bothTrue.or(bothFalse);
				} else {
					return value(left).is(value(right));
				}
			case NE:
				// Inequality of two predicates is the complement: (a or b) and (not a or not b),
				// which holds when exactly one side is true.
				if (left instanceof Predicate && right instanceof Predicate) {
					Predicate eitherTrue = ((Predicate) left).or((Predicate) right);
					Predicate eitherFalse = ((Predicate) left).not().or(((Predicate) right).not());
					return eitherTrue.and(eitherFalse);
				} else {
					return value(left).isNot(value(right));
				}
			case GE:
				return value(left).ge(value(right));
			case GT:
				return value(left).gt(value(right));
			case LE:
				return value(left).le(value(right));
			case LT:
				return value(left).lt(value(right));
			// Arithmetic casts the right operand to a numeric value, while the left operand keeps
			// its own type.
			case ADD:
				return value(left).plus(number(right));
			case SUB:
				return value(left).minus(number(right));
			case MUL:
				return value(left).times(number(right));
			case DIV:
				return value(left).dividedBy(number(right));
			// Any other binary operator, such as MODULO, is rejected with an unsupported-operator
			// status.
			default:
				throw new ErrorStatusException(CdsErrorStatuses.UNSUPPORTED_OPERATOR, operator);
		}
	}

	/**
	 * Operands are compared whatever their element type; the visitor hands on values only.
	 */
	@SuppressWarnings("unchecked")
	private static Value<Object> value(Object operand) {
		// This is only an unchecked cast and performs no conversion.
		return (Value<Object>) operand;
	}

	@SuppressWarnings("unchecked")
	private static Value<Number> number(Object operand) {
		return (Value<Number>) operand;
	}

	@Override
	public Object visitUnary(UnaryExpression unaryExpression, UnaryOperator operator, Object operand) {
		// Only NOT is translated; MINUS and any other unary operator fail with a not-implemented
		// status.
		switch (operator) {
			case NOT:
				return ((Predicate) operand).not();
			default:
				throw new ErrorStatusException(ErrorStatuses.NOT_IMPLEMENTED);
		}
	}

	@Override
	public Object visitMethod(MethodExpression methodExpression, MethodOperator methodCall, List<Object> parameters) {
		// The first parameter is the subject of every supported method and is read before
		// dispatch.
		Value<?> value = (Value<?>) parameters.get(0);

		// The name is uppercased with Locale.US so that matching does not depend on the default
		// locale. The CQL.func calls below still receive the original enum name.
		String func = methodCall.name().toUpperCase(Locale.US);
		switch (func) {
			case "CONCAT":
				return value.concat((Value<?>) parameters.get(1));
			case "TOUPPER":
				return value.toUpper();
			case "TOLOWER":
				return value.toLower();
			case "LENGTH", "TRIM":
				return CQL.func(methodCall.name(), value);
			case "SUBSTRING":
				// start stays null only when there are fewer than two parameters, and that case
				// falls to the default branch and fails with INVALID_SUBSTRING.
				Value<Integer> start = null;
				if (parameters.size() >= 2) {
					start = (Value<Integer>) parameters.get(1);
				}

				// For example, substring(Name,1) has two parameters and maps to substring(start).
				// substring(Name,1,2) has three and also passes the length.
				switch (parameters.size()) {
					case 2:
						return value.substring(start);
					case 3:
						Value<Integer> length = (Value<Integer>) parameters.get(2);
						return value.substring(start, length);
					default:
						throw new ErrorStatusException(CdsErrorStatuses.INVALID_SUBSTRING);
				}

			case "CONTAINS":
				Value<String> substring = (Value<String>) parameters.get(1);
				return CQL.contains(value, substring, caseInsensitive);

			case "STARTSWITH":
				Value<String> prefix = (Value<String>) parameters.get(1);
				return CQL.startsWith(value, prefix, caseInsensitive);

			case "ENDSWITH":
				Value<String> suffix = (Value<String>) parameters.get(1);
				return CQL.endsWith(value, suffix, caseInsensitive);

			// OData V2 substringof takes the search string first, so the roles are swapped here.
			// The second parameter is the value searched in, and the first is the text it must
			// contain.
			case "SUBSTRINGOF":
				Value<?> searchstring = (Value<?>) parameters.get(1);
				return searchstring.contains((Value<String>) value, caseInsensitive);
			case "REPLACE":
				Value<String> oldString = (Value<String>) parameters.get(1);
				Value<String> replacementString = (Value<String>) parameters.get(2);
				return CQL.func(methodCall.name(), value, oldString, replacementString);

			default:
				throw new ErrorStatusException(CdsErrorStatuses.UNSUPPORTED_METHOD, func);
		}
	}

	/**
	 * Typed literals are converted from their Edm type into a Java value and wrapped with CQL.val.
	 * An untyped null literal and the text null both yield the shared CqnNull instance.
	 */
	@Override
	public Value<?> visitLiteral(LiteralExpression literal, EdmLiteral edmLiteral) {
		// Odata 2 thinks that an Edm.String literal "null" is a 'NULL' value or 'null', thus we consider this literal to be a real edm null.
		if (!NULL_KEYWORD.equals(edmLiteral.getLiteral()) && !(edmLiteral.getType() instanceof EdmNull)) {
			Object literalValue = TypeConverterUtils.convertToType(edmLiteral.getType(), edmLiteral.getLiteral());
			return CQL.val(literalValue);
		} else {
			return CqnNull.getInstance();
		}
	}

	/**
	 * path and property are the translated sides of a navigation such as Address/City. Their
	 * segments are concatenated in order, so [Address] plus [City] gives the reference
	 * Address.City.
	 */
	@Override
	public ElementRef<?> visitMember(MemberExpression member, Object path, Object property) {
		if (path instanceof CqnElementRef && property instanceof CqnElementRef) {
			CqnElementRef pathRef = (CqnElementRef) path;
			CqnElementRef propertyRef = (CqnElementRef) property;

			// The list capacity is preset to the total segment count of both references.
			List<CqnReference.Segment> segments = new ArrayList<>(pathRef.size() + propertyRef.size());
			segments.addAll(pathRef.segments());
			segments.addAll(propertyRef.segments());

			return CQL.get(segments);
		}

		// Any other combination, for example a method result used as the path, is rejected.
		throw new UnsupportedOperationException("Currently only members of type 'CqnElementRef' are supported.");
	}

	/**
	 * Filter, order-by and order wrapper nodes are not translated by this visitor.
	 */
	@Override
	public Object visitFilterExpression(FilterExpression filterExpression, String expressionString,
			Object expression) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Object visitOrderByExpression(OrderByExpression orderByExpression, String expressionString,
			List<Object> orders) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Object visitOrder(OrderExpression orderExpression, Object filterResult, SortOrder sortOrder) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * The property's URI name becomes a single-segment element reference; its Edm type is not
	 * used.
	 */
	@Override
	public ElementRef<?> visitProperty(PropertyExpression propertyExpression, String uriLiteral, EdmTyped edmProperty) {
		return CQL.get(uriLiteral);
	}
}
