/*
 * Turns condition tokens into predicate objects, acting as the leaf parser below the AND, OR, NOT
 * and parenthesis handling inherited from the parent class. predicate() reads a left operand
 * through value() and then branches on the keyword that follows. value, term and factor form a
 * recursive descent in which * and / bind tighter than + and -. continuesValue tells the parent
 * that a parenthesised group was an operand, so the parent rewinds and parses it again here. The
 * token list and position are inherited state, so an instance parses one list at a time.
 */
package com.sap.cds.impl.parser;

import com.sap.cds.impl.builder.model.ArithmeticExpr;
import com.sap.cds.impl.builder.model.ArithmeticNegation;
import com.sap.cds.impl.builder.model.BetweenPredicate;
import com.sap.cds.impl.builder.model.BooleanFunctionCall;
import com.sap.cds.impl.builder.model.ComparisonPredicate;
import com.sap.cds.impl.builder.model.ContainmentTest;
import com.sap.cds.impl.builder.model.ExistsSubquery;
import com.sap.cds.impl.builder.model.InPredicate;
import com.sap.cds.impl.builder.model.ListValue;
import com.sap.cds.impl.builder.model.MatchPredicate;
import com.sap.cds.impl.builder.model.MatchesPatternPredicate;
import com.sap.cds.impl.builder.model.Negation;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.builder.ExpressionBuilder;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnComparisonPredicate.Operator;
import com.sap.cds.ql.cqn.CqnContainmentTest.Position;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.impl.Xpr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Parses the token list of a condition (where, having, on, filters) into predicates: comparisons,
 * IS [NOT] NULL, [NOT] IN, [NOT] BETWEEN, [NOT] LIKE, EXISTS and boolean functions; operands may be
 * arithmetic expressions.
 */
public class ExprParser extends AbstractCqnExpressionParser {

	/**
	 * "=" and "==" both map to EQ, and "!=" and "<>" both map to NE.
	 */
	private static final Map<String, Operator> COMPARISON = Map.of("=", Operator.EQ, "==", Operator.EQ, "!=",
			Operator.NE, "<>", Operator.NE, ">", Operator.GT, ">=", Operator.GE, "<", Operator.LT, "<=", Operator.LE);

	/**
	 * factor throws on any plain token from this set, because none of them can start an operand.
	 */
	private static final Set<String> KEYWORDS = Set.of("and", "or", "not", "(", ")", ",", "is", "in", "between",
			"like", "exists", "+", "-", "*", "/", "=", "==", "!=", "<>", ">", ">=", "<", "<=");

	public ExprParser() {
	}

	@Override
	protected CqnPredicate predicate() {
		// EXISTS is checked before value() because its subject is a subquery or a path, not an
		// arithmetic operand.
		if (nextIs("exists")) {
			next();
			return exists(next());
		}
		CqnValue left = value();
		// A value followed by nothing, or by AND or OR, stands alone, e.g. a boolean function
		// call, and must be a predicate by itself.
		if (!hasNext() || !isOperator(peek())) {
			return asPredicate(left);
		}
		// IS takes its own NOT, so "a is not null" gives IS_NOT with the null value on the right.
		if (nextIs("is")) {
			next();
			boolean not = nextIs("not");
			if (not) {
				next();
			}
			return ComparisonPredicate.pred(left, not ? Operator.IS_NOT : Operator.IS, value());
		}
		// A NOT after the left operand, as in "a not in (...)", wraps the finished predicate in a
		// Negation.
		boolean negated = nextIs("not");
		if (negated) {
			next();
		}
		CqnPredicate predicate;
		if (nextIs("in")) {
			next();
			predicate = InPredicate.in(left, value());
		} else if (nextIs("between")) {
			next();
			CqnValue low = value();
			// The low bound's value() stops before "and" because "and" is not arithmetic; the
			// token is consumed here as part of BETWEEN.
			if (!nextIs("and")) {
				throw unexpected();
			}
			next();
			predicate = BetweenPredicate.between(left, low, value());
		} else if (nextIs("like")) {
			// The LIKE token is passed on as it stands, so ExpressionBuilder sees the original
			// keyword.
			CqnToken like = next();
			predicate = ExpressionBuilder.create(left, like, value()).predicate();
		} else if (!negated && peek() instanceof CqnPlain plain && COMPARISON.containsKey(plain.plain())) {
			next();
			predicate = ComparisonPredicate.pred(left, COMPARISON.get(plain.plain()), value());
		} else {
			throw unexpected();
		}
		return negated ? Negation.not(predicate) : predicate;
	}

	@Override
	protected boolean continuesValue() {
		// An operator after the closing parenthesis shows the group was part of a value, as in
		// "(a) * 2 > 1", so the parent must not return it as a predicate.
		return hasNext() && (isOperator(peek()) || isArithmetic(peek()));
	}

	private CqnPredicate exists(CqnToken subject) {
		if (subject instanceof CqnSelect subquery) {
			return new ExistsSubquery(subquery);
		}
		if (subject instanceof CqnElementRef ref) {
			// A path after EXISTS becomes a match on any row along that path, with no filter.
			return MatchPredicate.any(StructuredTypeRefImpl.typeRef(ref.segments()), null);
		}
		throw new CqnSyntaxException("EXISTS must be followed by a subquery or a path: " + subject.toJson());
	}

	private static boolean isOperator(CqnToken token) {
		if (token instanceof CqnPlain plain) {
			// Keywords are compared in lower case, so "IS" and "Between" count as operators.
			String p = plain.plain().toLowerCase(Locale.US);
			return COMPARISON.containsKey(p) || Set.of("is", "in", "not", "between", "like").contains(p);
		}
		return false;
	}

	private static boolean isArithmetic(CqnToken token) {
		return isPlain(token, "+") || isPlain(token, "-") || isPlain(token, "*") || isPlain(token, "/");
	}

	/** value: term (('+' | '-') term)* */
	private CqnValue value() {
		// Left-associative: "a - b - c" builds (a - b) - c.
		CqnValue value = term();
		while (nextIs("+") || nextIs("-")) {
			CqnArithmeticExpression.Operator op = nextIs("+") ? CqnArithmeticExpression.Operator.ADD
					: CqnArithmeticExpression.Operator.SUB;
			next();
			value = ArithmeticExpr.expression(value, op, term());
		}
		return value;
	}

	/** term: factor (('*' | '/') factor)* */
	private CqnValue term() {
		// term consumes the products first, so "a + b * c" becomes a + (b * c).
		CqnValue value = factor();
		while (nextIs("*") || nextIs("/")) {
			CqnArithmeticExpression.Operator op = nextIs("*") ? CqnArithmeticExpression.Operator.MUL
					: CqnArithmeticExpression.Operator.DIV;
			next();
			value = ArithmeticExpr.expression(value, op, factor());
		}
		return value;
	}

	/** factor: '-' factor | '(' value (',' value)* ')' | value token */
	private CqnValue factor() {
		if (nextIs("-")) {
			next();
			// The recursion nests repeated signs: "- - a" yields two negations.
			return ArithmeticNegation.negate(factor());
		}
		if (nextIs("(")) {
			next();
			List<CqnValue> values = new ArrayList<>();
			values.add(value());
			while (nextIs(",")) {
				next();
				values.add(value());
			}
			if (!nextIs(")")) {
				throw unexpected();
			}
			next();
			// One value in parentheses is returned as it is, e.g. "(a + b)"; several values
			// separated by commas form a list, e.g. "(1, 2, 3)" for IN.
			return values.size() == 1 ? values.get(0) : ListValue.of(values);
		}
		CqnToken token = peek();
		if (token instanceof CqnPlain plain && KEYWORDS.contains(plain.plain().toLowerCase(Locale.US))) {
			throw unexpected();
		}
		return getValue();
	}

	/**
	 * A value without operator must be a predicate itself: a boolean function, a boolean literal or
	 * an expression holding a predicate.
	 */
	private static CqnPredicate asPredicate(CqnValue value) {
		if (value instanceof CqnPredicate predicate) {
			return predicate;
		}
		if (value instanceof CqnFunc func) {
			return booleanFunction(func.func(), func.args());
		}
		if (value instanceof Xpr expr) {
			return expr.asPredicate();
		}
		throw new CqnSyntaxException("Not a predicate: " + value.toJson());
	}

	private static CqnPredicate booleanFunction(String name, List<CqnValue> args) {
		String func = name.toLowerCase(Locale.US);
		for (Position position : Position.values()) {
			// Containment functions take two arguments, or three where only a literal TRUE third
			// argument makes the test case-insensitive.
			if (position.func().equals(func) && (args.size() == 2 || args.size() == 3)) {
				boolean caseInsensitive = args.size() == 3 && args.get(2).isLiteral()
						&& Boolean.TRUE.equals(args.get(2).asLiteral().value());
				return ContainmentTest.create(position, args.get(0), args.get(1), caseInsensitive);
			}
		}
		if ("matchespattern".equals(func) && args.size() == 3) {
			return MatchesPatternPredicate.create(args.get(0), args.get(1), args.get(2));
		}
		// Any other name or argument count becomes a generic boolean function call under the name
		// as written.
		return BooleanFunctionCall.create(name, args);
	}


}
