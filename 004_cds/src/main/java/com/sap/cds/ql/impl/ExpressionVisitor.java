package com.sap.cds.ql.impl;

import com.sap.cds.impl.builder.model.ElementRefBuilder;
import com.sap.cds.impl.builder.model.ExistsSubquery;
import com.sap.cds.impl.builder.model.StructuredTypeRefBuilder;
import com.sap.cds.impl.parser.builder.ExpressionBuilder;
import com.sap.cds.impl.util.Stack;
import com.sap.cds.ql.BooleanFunction;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.Value;
import com.sap.cds.impl.builder.model.ArithmeticNegation;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnArithmeticNegation;
import com.sap.cds.ql.cqn.CqnBetweenPredicate;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnEtagPredicate;
import com.sap.cds.ql.cqn.CqnExistsSubquery;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnExpression;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnInPredicate;
import com.sap.cds.ql.cqn.CqnInline;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnLiteral;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnNullValue;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnPassThroughSearchPredicate;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSearchTermPredicate;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStar;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.cqn.Modifier;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Visitor methods used to iterate over an expression tree */
public final class ExpressionVisitor implements CqnVisitor {

	/**
	 * Overrides nothing, so every hook keeps the Modifier interface's default behaviour;
	 * copy(CqnPredicate) relies on this.
	 */
	static final Modifier COPY = new Modifier() {
	};

	/**
	 * Operand stack. Each visit method pops the results of its child tokens, which must already
	 * have been pushed, and pushes one replacement. Children are popped in reverse order of
	 * pushing.
	 */
	private final Stack<CqnToken> tokens = new Stack<>();

	private final Modifier modifier;

	private ExpressionVisitor(Modifier modifier) {
		this.modifier = modifier;
	}

	/**
	 * Copies a predicate
	 *
	 * @param pred the predicate to copy
	 * @return a copy of the predicate
	 */
	public static Predicate copy(CqnPredicate pred) {
		return copy(pred, COPY);
	}

	/**
	 * Creates a copy of a predicate applying a {@link Modifier}
	 *
	 * @param pred the predicate to copy
	 * @param modifier the modifier to apply
	 * @return a modified predicate copy
	 */
	public static Predicate copy(Optional<CqnPredicate> pred, Modifier modifier) {
		return copyToken(pred.orElse(null), modifier);
	}

	/**
	 * Creates a copy of a predicate applying a {@link Modifier}
	 *
	 * @param pred the predicate to copy
	 * @param modifier the modifier to apply
	 * @return a modified predicate copy
	 */
	public static Predicate copy(CqnPredicate pred, Modifier modifier) {
		return copyToken(pred, modifier);
	}

	/**
	 * Copies an element reference applying a {@link Modifier}
	 *
	 * @param ref the reference to copy
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	public static CqnElementRef copy(CqnElementRef ref, Modifier modifier) {
		return copyToken(ref, modifier);
	}

	/**
	 * Copies a value applying a modifier.
	 *
	 * @param val the original value
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	public static <V extends CqnValue> V copy(V val, Modifier modifier) {
		return copyToken(val, modifier);
	}

	/**
	 * Copies a structured type reference applying a {@link Modifier}
	 *
	 * @param ref the reference to copy
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	public static StructuredTypeRef copy(CqnStructuredTypeRef ref, Modifier modifier) {
		return copyToken(ref, modifier);
	}

	/**
	 * Copies a select list item applying a {@link Modifier}
	 *
	 * @param sli the item to copy
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	public static <I extends CqnSelectListItem> I copy(I sli, Modifier modifier) {
		return copyToken(sli, modifier);
	}

	/**
	 * Copies a list of values applying a {@link Modifier}
	 *
	 * @param items the items to copy
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	public static <I extends CqnValue> List<I> copy(List<I> items, Modifier modifier) {
		return items.stream().map(i -> copy(i, modifier)).collect(Collectors.toList());
	}

	/**
	 * Copies a collection of select list items applying a {@link Modifier}
	 *
	 * @param items the items to copy
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <I extends CqnSelectListItem> List<I> copy(Collection<I> items, Modifier modifier) {
		if (items.isEmpty()) {
			// An empty select list is replaced by whatever the modifier's selectAll returns, which
			// may itself be empty.
			return (List<I>) (List) modifier.selectAll();
		}
		// flatMap rather than map because a single item such as a star can expand into several
		// items.
		return items.stream().flatMap(i -> modify(i, modifier)).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private static <I extends CqnSelectListItem> Stream<I> modify(I sli, Modifier modifier) {
		return (Stream<I>) stream(sli, modifier);
	}

	/**
	 * Copies a sort specification applying a {@link Modifier}
	 *
	 * @param sort the sort specification to copy
	 * @param modifier the modifier to apply
	 * @return a modified copy
	 */
	public static CqnSortSpecification copy(CqnSortSpecification sort, Modifier modifier) {
		return copyToken(sort, modifier);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CqnToken, R extends T> Stream<R> stream(T token, Modifier modifier) {
		// A null token yields no items instead of failing.
		if (token == null) {
			return Stream.empty();
		}
		ExpressionVisitor v = new ExpressionVisitor(modifier);
		token.accept(v);
		return (Stream<R>) v.stream();
	}

	private static <T extends CqnToken, R extends T> R copyToken(T token, Modifier modifier) {
		// A null token is copied to null, so copy(Optional.empty(), m) returns null.
		if (token == null) {
			return null;
		}
		ExpressionVisitor v = new ExpressionVisitor(modifier);
		token.accept(v);
		// Only the top of the stack is returned; for a well-formed tree it holds the single
		// rebuilt root.
		return v.result();
	}

	public <T extends CqnToken> T result() {
		return pop();
	}

	@SuppressWarnings("unchecked")
	private <T extends CqnToken> Stream<T> stream() {
		return (Stream<T>) tokens.stream();
	}

	private void push(CqnToken token) {
		tokens.push(token);
	}

	@SuppressWarnings("unchecked")
	private <T extends CqnToken> T pop() {
		return (T) tokens.pop();
	}

	@SuppressWarnings("unchecked")
	private <T extends CqnToken> List<T> pop(int n) {
		return (List<T>) tokens.pop(n);
	}

	@Override
	public void visit(CqnStructuredTypeRef ref) {
		CqnStructuredTypeRef modifiedRef = modifier.ref(ref);
		push(StructuredTypeRefBuilder.seal(modifiedRef));
	}

	@Override
	public void visit(CqnElementRef ref) {
		CqnValue modifiedRef = modifier.ref(ref);
		push(ElementRefBuilder.seal(modifiedRef));
	}

	@Override
	public void visit(CqnExpression expr) {
		// The expression's operands are already on the stack, and length() says how many to take
		// back. A wrong count would break every enclosing token.
		List<CqnToken> ts = pop(((Xpr) expr).length());
		ExpressionBuilder builder = ExpressionBuilder.create(ts);

		if (expr instanceof CqnPredicate) {
			push(builder.predicate());
		} else {
			Value<?> v = builder.value().type(expr.type().orElse(null));
			push(v);
		}
	}

	@Override
	public void visit(CqnArithmeticExpression expr) {
		// Right is popped before left because it was visited, and so pushed, last.
		Value<Number> right = pop();
		Value<Number> left = pop();
		push(modifier.expression(left, expr.operator(), right, expr.type().orElse(null)));
	}

	@Override
	public void visit(CqnArithmeticNegation neg) {
		push(ArithmeticNegation.negate(pop()));
	}

	@Override
	public void visit(CqnMatchPredicate match) {
		push(modifier.match(match));
	}

	@Override
	public void visit(CqnInPredicate in) {
		CqnValue valueSet = pop();
		Value<?> lhs = pop();
		push(modifier.in(lhs, valueSet));
	}

	@Override
	public void visit(CqnBetweenPredicate btw) {
		// Popped in reverse of push order: high, then low, then the tested value.
		CqnValue high = pop();
		CqnValue low = pop();
		CqnValue val = pop();
		push(modifier.between(val, low, high));
	}

	@Override
	public void visit(CqnEtagPredicate etag) {
		CqnListValue values = pop();
		CqnElementRef ref = pop();
		push(modifier.eTag(ref, values));
	}

	@Override
	public void visit(CqnFunc func) {
		// The number of arguments popped must equal the arity of the original call. Boolean
		// functions are rebuilt through their own hook so they stay predicates.
		List<Value<?>> args = pop(func.args().size());
		if (func instanceof BooleanFunction) {
			push(modifier.booleanFunction(func.func(), args));
		} else {
			push(modifier.function(func.func(), args, func.type().orElse(null)));
		}
	}

	@Override
	public void visit(CqnContainmentTest test) {
		CqnValue substring = pop();
		CqnValue value = pop();
		push(modifier.containment(test.position(), value, substring, test.caseInsensitive()));
	}

	@Override
	public void visit(CqnExistsSubquery exists) {
		ExistsSubquery sq = (ExistsSubquery) exists;
		Object outer = sq.getOuter();
		// The subquery is copied with Select.copy and does not pass through this visitor's
		// modifier. Only the modifier's exists hook sees it.
		Select<?> subquery = Select.copy(exists.subquery());
		CqnPredicate pred = modifier.exists(subquery);
		// The outer query link is carried over only when the modifier returned an ExistsSubquery.
		// Any other predicate is pushed without it.
		if (outer != null && pred instanceof ExistsSubquery) {
			ExistsSubquery existsSubquery = (ExistsSubquery) pred;
			existsSubquery.setOuter(outer);
		}
		push(pred);
	}

	@Override
	public void visit(CqnLiteral<?> literal) {
		push(modifier.literal(literal));
	}

	@Override
	public void visit(CqnListValue listValue) {
		// count() is a long and is narrowed to int for the pop size.
		List<Value<?>> args = pop((int) listValue.values().count());
		push(modifier.list(args));
	}

	@Override
	public void visit(CqnComparisonPredicate comparison) {
		Value<?> rhs = pop();
		Value<?> lhs = pop();
		push(modifier.comparison(lhs, comparison.operator(), rhs));
	}

	@Override
	public void visit(CqnConnectivePredicate connective) {
		List<Predicate> predicates = pop(connective.predicates().size());
		push(modifier.connective(connective.operator(), predicates));
	}

	@Override
	public void visit(CqnNegation neg) {
		push(modifier.negation(pop()));
	}

	@Override
	public void visit(CqnNullValue nil) {
		// Null values go back unchanged and are not offered to the modifier.
		push(nil);
	}

	@Override
	public void visit(CqnParameter param) {
		push(modifier.parameter(param));
	}

	@Override
	public void visit(CqnPlain plain) {
		push(modifier.plain(plain));
	}

	@Override
	public void visit(CqnSearchTermPredicate search) {
		push(modifier.searchTerm(search));
	}

	@Override
	public void visit(CqnPassThroughSearchPredicate search) {
		push(modifier.passThroughSearch(search));
	}

	@Override
	public void visit(CqnSelectListValue sli) {
		Value<?> value = pop();
		push(modifier.selectListValue(value, sli.alias().orElse(null)));
	}

	@Override
	public void visit(CqnStar star) {
		List<CqnSelectListItem> items = modifier.selectAll();
		// If the modifier supplies no explicit items, the star itself is kept.
		if (items.isEmpty()) {
			push(CQL.star());
		} else {
			// Pushed last to first, so the first item ends up on top of the stack.
			ListIterator<CqnSelectListItem> iter = items.listIterator(items.size());
			while (iter.hasPrevious()) {
				push(iter.previous());
			}
		}
	}

	@Override
	public void visit(CqnInline inline) {
		push(modifier.inline(inline));
	}

	@Override
	public void visit(CqnExpand expand) {
		push(modifier.expand(expand));
	}

	@Override
	public void visit(CqnSortSpecification sortSpec) {
		Value<?> value = pop();
		push(modifier.sort(value, sortSpec.order()));
	}
}
