/*
 * Builds the unary minus of a CQN value and simplifies where it can. A nested negation is
 * unwrapped, and numeric literals are negated directly into new literals. Any other value is
 * wrapped in a negation node that renders as "-" followed by the value, with parentheses if the
 * value is an arithmetic expression.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnArithmeticNegation;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.math.BigDecimal;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ArithmeticNegation extends AbstractValue<Number> implements CqnArithmeticNegation {

	private final CqnValue value;

	private ArithmeticNegation(CqnValue value, String type) {
		super(type);
		this.value = value;
	}

	public static Value<Number> negate(CqnValue value) {

		// -(-x) yields x itself, so the inner value's own type is kept and the outer type mapping
		// is skipped.
		if (value.isExpression() && value.asExpression().isNegation()) {
			return (Value<Number>) value.asExpression().asNegation().value();
		}

		// cds.UInt8 is widened to cds.Int16 because a negated unsigned byte leaves its range; for
		// example, 200 becomes -200.
		String type = value.type().map(t -> t.equals("cds.UInt8") ? "cds.Int16" : t).orElse(null);

		if (value.isLiteral()) {
			Object o = value.asLiteral().value();
			// BigDecimal is checked before Number because it is also a Number, and subtracting
			// from zero gives the exact negation.
			if (o instanceof BigDecimal decimal) {
				return LiteralImpl.val(BigDecimal.ZERO.subtract(decimal), type);
			}

			if (o instanceof Number val) {
				// negateExact throws on Integer.MIN_VALUE or Long.MIN_VALUE, and so does other
				// Number types such as Short; both cases fall through to a wrapping negation node
				// instead of a literal.
				try {
					if (val instanceof Integer) {
						return LiteralImpl.val(Math.negateExact(val.intValue()), type);
					}

					if (val instanceof Long) {
						return LiteralImpl.val(Math.negateExact(val.longValue()), type);
					}

					if (val instanceof Float) {
						return LiteralImpl.val(Float.valueOf(-val.floatValue()), type);
					}

					if (val instanceof Double) {
						return LiteralImpl.val(Double.valueOf(-val.doubleValue()), type);
					}
				} catch (ArithmeticException e) {
				}
			}
		}

		return new ArithmeticNegation(value, type);
	}

	@Override
	public CqnValue value() {
		return value;
	}

	@Override
	public boolean isNegation() {
		return true;
	}

	@Override
	public CqnArithmeticNegation asNegation() {
		return this;
	}

	@Override
	public <U> Value<U> type(String cdsType) {
		return (Value<U>) new ArithmeticNegation(value, cdsType);
	}

	@Override
	public Stream<CqnToken> tokens() {
		CqnTokenListBuilder builder = new CqnTokenListBuilder();
		// The parentheses keep -(a+b) from reading as -a+b in the flat token stream.
		if (value instanceof CqnArithmeticExpression) {
			return builder
					.add(CqnPlainImpl.MINUS)
					.add(CqnPlainImpl.LPAREN)
					.add(value)
					.add(CqnPlainImpl.RPAREN)
					.stream();
		}
		return builder
				.add(CqnPlainImpl.MINUS)
				.add(value)
				.stream();
	}

	@Override
	protected Jsonizer json() {
		return Jsonizer.object("xpr", tokens().collect(Collectors.toList()));
	}

}
