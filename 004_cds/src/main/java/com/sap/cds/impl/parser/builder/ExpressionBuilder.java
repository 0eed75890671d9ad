/*
 * Collects CQN tokens in order and presents the same token list as an expression, a value or a
 * predicate. Each wrapper keeps a reference to the builder's list rather than a copy, so tokens
 * added after xpr(), value() or predicate() also show up in the built object. For JSON output and
 * token streaming, nested tokens are first flattened through their own tokens() streams. A single
 * flattened token stands for itself. Several are written as an "xpr" array, or streamed inside
 * parentheses.
 */
package com.sap.cds.impl.parser.builder;

import com.sap.cds.impl.builder.model.AbstractPredicate;
import com.sap.cds.impl.builder.model.AbstractValue;
import com.sap.cds.impl.builder.model.CqnNull;
import com.sap.cds.impl.builder.model.CqnParam;
import com.sap.cds.impl.builder.model.CqnTokenListBuilder;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.impl.parser.ExprParser;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpression;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.impl.Xpr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ExpressionBuilder {

	/**
	 * This list is passed by reference to every wrapper built from this builder.
	 */
	private final List<CqnToken> tokens = new ArrayList<>();

	private ExpressionBuilder() {
	}

	public static ExpressionBuilder create(Iterable<CqnToken> tokens) {
		ExpressionBuilder builder = new ExpressionBuilder();
		for (CqnToken token : tokens) {
			builder.add(token);
		}
		return builder;
	}

	public static ExpressionBuilder create(CqnToken... tokens) {
		return create(Arrays.asList(tokens));
	}

	public ExpressionBuilder ref(String path) {
		return add(ElementRefImpl.parse(path));
	}

	public ExpressionBuilder ref(CqnElementRef ref) {
		return add(ref);
	}

	public <T> ExpressionBuilder val(T value) {
		return add(LiteralImpl.val(value));
	}

	public <T> ExpressionBuilder constant(T value) {
		return add(LiteralImpl.val(value, true));
	}

	public ExpressionBuilder plain(String plain) {
		return add(CqnPlainImpl.plain(plain));
	}

	/**
	 * A null object becomes the shared NULL token rather than the text of null; any other object
	 * is added as plain text via toString.
	 */
	public ExpressionBuilder plain(Object object) {
		if (object == null) {
			return add(CqnNull.NULL);
		}
		return plain(object.toString());
	}

	public ExpressionBuilder param(String param) {
		return add(CqnParam.param(param));
	}

	public ExpressionBuilder add(CqnToken token) {
		tokens.add(token);
		return this;
	}

	/**
	 * Builds a CQN expression from the collected tokens.
	 * 
	 * @return this expression as {@code CqnExpression}
	 */
	public CqnExpression xpr() {
		// A null type leaves the expression untyped; type(String) can attach one later.
		return new ValueExpression<>(tokens, null);
	}

	/**
	 * Builds a CQN value from the collected tokens.
	 * 
	 * @return this expression as {@code Value}
	 */
	public <T> Value<T> value() {
		return new ValueExpression<>(tokens, null);
	}

	/**
	 * Builds a CQN predicate from the collected tokens.
	 * 
	 * @return this expression as {@code Predicate}
	 */
	public Predicate predicate() {
		return new PredicateExpression(tokens);
	}

	private static class ValueExpression<T> extends AbstractValue<T> implements CqnExpression, Xpr {

		private final List<CqnToken> xpr;

		public ValueExpression(List<CqnToken> xpr, String type) {
			super(type);
			this.xpr = xpr;
		}

		@Override
		public Stream<CqnToken> tokens() {
			return ExpressionBuilder.tokenize(xpr);
		}

		@Override
		public List<CqnToken> xpr() {
			return xpr;
		}

		@Override
		public CqnPredicate asPredicate() {
			// The predicate is parsed again from the raw token list on every call, so it reflects
			// the list's current contents.
			return new ExprParser().parsePredicate(xpr);
		}

		@Override
		public <U> Value<U> type(String cdsType) {
			// The retyped copy shares the same token list and differs only in the CDS type it
			// carries.
			return new ValueExpression<>(xpr, cdsType);
		}

		@Override
		public String toJson() {
			return ExpressionBuilder.serialize(xpr);
		}

		/**
		 * Not supported, as {@code toJson()} is overridden.
		 */
		@Override
		public Jsonizer json() {
			throw new IllegalStateException();
		}

		@Override
		public void accept(CqnVisitor visitor) {
			// Tokens are visited first and the enclosing expression last, giving a post-order
			// walk.
			xpr.forEach(t -> t.accept(visitor));
			visitor.visit(this);
		}

	}

	private static class PredicateExpression extends AbstractPredicate implements Xpr {

		private final List<CqnToken> xpr;

		public PredicateExpression(List<CqnToken> xpr) {
			this.xpr = xpr;
		}

		@Override
		public List<CqnToken> xpr() {
			return xpr;
		}

		@Override
		public String toJson() {
			return ExpressionBuilder.serialize(xpr);
		}

		@Override
		public Stream<CqnToken> tokens() {
			return ExpressionBuilder.tokenize(xpr);
		}

		@Override
		public void accept(CqnVisitor visitor) {
			xpr().forEach(t -> t.accept(visitor));
			visitor.visit(this);
		}

	}

	/**
	 * Every token contributes its own tokens() stream. A nested multi-token expression therefore
	 * arrives already wrapped in "(" and ")", which keeps its grouping in the flat list.
	 */
	private static List<CqnToken> unfold(List<CqnToken> tokens) {
		return tokens.stream().flatMap(CqnToken::tokens).collect(Collectors.toList());
	}

	private static String serialize(List<CqnToken> xpr) {
		List<CqnToken> unfolded = unfold(xpr);
		// Example: a builder holding only a ref to a serializes as that ref's own JSON. With ref
		// a, plain "=" and val 1, the list has three tokens and serializes as an object with an
		// "xpr" array of all three.
		if (unfolded.size() == 1) {
			return unfolded.get(0).toJson();
		}
		return Jsonizer.object("xpr", unfolded).toJson();
	}

	private static Stream<CqnToken> tokenize(List<CqnToken> xpr) {
		List<CqnToken> unfolded = unfold(xpr);
		// Example: no tokens give an empty stream and one token streams as itself. The three
		// tokens a, "=", 1 become the five tokens "(", a, "=", 1, ")", so embedding this
		// expression in another keeps it grouped.
		switch (unfolded.size()) {
		case 0:
			return Stream.empty();
		case 1:
			return Stream.of(unfolded.get(0));
		default:
			return new CqnTokenListBuilder().add(CqnPlainImpl.LPAREN).addAll(unfolded.stream())
					.add(CqnPlainImpl.RPAREN).stream();
		}

	}

}
