/*
 * Represents a binary arithmetic expression over two CQN values and serializes it as an "xpr"
 * object holding its token list. The static factories build nodes without a cast type, and
 * type(String) returns a new node with the cast rather than changing this one. tokens() emits the
 * left operand, the operator symbol and the right operand. It adds parentheses around an
 * arithmetic operand only where operator precedence would otherwise change how the flat infix
 * sequence reads.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ArithmeticExpr extends AbstractValue<Number> implements CqnArithmeticExpression {

	private final CqnValue left;
	private final com.sap.cds.ql.cqn.CqnArithmeticExpression.Operator op;
	private final CqnValue right;

	private ArithmeticExpr(CqnValue left, Operator op, CqnValue right, String type) {
		super(type);
		this.left = left;
		this.op = op;
		this.right = right;
	}

	public static Value<Number> expression(CqnValue left, Operator op, CqnValue right) {
		return new ArithmeticExpr(left, op, right, null);
	}

	public static Value<Number> plus(CqnValue left, CqnValue right) {
		return expression(left, Operator.ADD, right);
	}

	public static Value<Number> minus(CqnValue left, CqnValue right) {
		return expression(left, Operator.SUB, right);
	}

	public static Value<Number> times(CqnValue left, CqnValue right) {
		return expression(left, Operator.MUL, right);
	}

	public static Value<Number> dividedBy(CqnValue left, CqnValue right) {
		return expression(left, Operator.DIV, right);
	}

	@Override
	public CqnValue left() {
		return left;
	}

	@Override
	public Operator operator() {
		return op;
	}

	@Override
	public CqnValue right() {
		return right;
	}

	@Override
	public Stream<CqnToken> tokens() {
		CqnTokenListBuilder tokens = new CqnTokenListBuilder();
		// The left operand is parenthesized only when its operator binds strictly weaker: for
		// (a+b)*c, ADD ranks 0 and MUL ranks 1, and 0 < 1 keeps the parentheses, while a*b+c gets
		// none.
		tokens.addAll(tokens(left, (o, p) -> o < p));
		tokens.add(op.symbol());
		// The right side also parenthesizes on equal precedence, so a-(b-c) (0 <= 0) keeps its
		// parentheses and is not read as (a-b)-c.
		tokens.addAll(tokens(right, (o, p) -> o <= p));
		return tokens.stream();
	}

	private Stream<CqnToken> tokens(CqnValue val, BiFunction<Integer, Integer, Boolean> parenCheck) {
		if (val.isExpression() && val.asExpression().isArithmeticExpression()) {
			CqnArithmeticExpression.Operator operator = val.asExpression().asArithmeticExpression().operator();
			if (parenCheck.apply(precedence(operator), precedence(op))) {
				CqnTokenListBuilder builder = new CqnTokenListBuilder();
				builder.addAll(val.tokens());
				builder.surroundWithParentheses();
				return builder.stream();
			}
		}
		return val.tokens();
	}

	private static int precedence(CqnArithmeticExpression.Operator op) {
		// MUL and DIV rank 1, and every other operator ranks 0.
		return op == Operator.MUL || op == Operator.DIV ? 1 : 0;
	}

	@Override
	public <U> Value<U> type(String type) {
		// Unchecked cast: the node is typed Number, and the caller chooses U.
		return (Value<U>) new ArithmeticExpr(left, op, right, type);
	}

	@Override
	protected Jsonizer json() {
		return Jsonizer.object("xpr", tokens().collect(Collectors.toList()));
	}

}
