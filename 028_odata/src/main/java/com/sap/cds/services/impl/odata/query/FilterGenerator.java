/*
 * Turns a CQN predicate tree into one Cloud SDK boolean filter and puts it on a structured query.
 * The visitor calls push each converted leaf predicate onto the shared expression stack.
 * Connective and negation visits pop their operands and push the combined result, so after a full
 * walk one entry holds the whole filter. apply moves that entry into the query's filter, and
 * getExpression renders it for the context's protocol. Lambda predicates (any/all) are translated
 * by a separate generator over the navigation target and then wrapped into the outer expression.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.impl.util.Stack;
import com.sap.cds.ql.BooleanFunction;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnBetweenPredicate;
import com.sap.cds.ql.cqn.CqnBooleanLiteral;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnInPredicate;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.impl.odata.utils.CqnToCloudSdkConverter;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.model.CdsModelUtils;
import com.sap.cds.util.CqnStatementUtils;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.Expressions;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FilterableComparisonAbsolute;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FilterableComparisonRelative;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueBoolean;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueCollection;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.List;

public class FilterGenerator implements AbstractGenerator, CqnVisitor {

	private final CdsEntity entity;
	private final ConversionContext context;

	/**
	 * Operand stack shared by every visit method: leaf predicates push, while connectives and
	 * negations pop their operands and push one combined value. An empty stack means no filter
	 * entry was produced, for example when the whole where clause was TRUE.
	 */
	final Stack<ValueBoolean> expression = new Stack<>();

	public FilterGenerator(CdsEntity entity, ConversionContext context) {
		this.entity = entity;
		this.context = context;
	}

	/**
	 * A comparison of two lists, such as (a, b) = (1, 2), is unfolded by CqnStatementUtils and
	 * visited again by this generator, so its parts land on the same stack.
	 */
	@Override
	public void visit(CqnComparisonPredicate comparison) {

		// if both sides are lists unfold and visit again
		if (comparison.left().isList() && comparison.right().isList()) {
			CqnStatementUtils.unfold(comparison).accept(this);
			return;
		}

		CqnValue left = comparison.left();
		CqnValue right = comparison.right();

		// Both sides go through one converter that receives both values together with the entity
		// and context.
		CqnToCloudSdkConverter converter = new CqnToCloudSdkConverter(left, right, entity, context);
		converter.convert();
		Expressions.OperandSingle convLeft = converter.getLeft();
		Expressions.OperandSingle convRight = converter.getRight();

		// Equality operators need a FilterableComparisonAbsolute operand and ordering operators
		// need a FilterableComparisonRelative one. An operand lacking that capability fails the
		// cast, which becomes a REMOTE_ODATA_OPERATOR error naming the operator. IS and IS_NOT map
		// to equalTo and notEqualTo, like EQ and NE.
		try {
			switch (comparison.operator()) {
				case EQ, IS -> expression.push(((FilterableComparisonAbsolute) convLeft).equalTo(convRight));
				case NE, IS_NOT -> expression.push(((FilterableComparisonAbsolute) convLeft).notEqualTo(convRight));
				case GE -> expression.push(((FilterableComparisonRelative) convLeft).greaterThanEqual(convRight));
				case GT -> expression.push(((FilterableComparisonRelative) convLeft).greaterThan(convRight));
				case LE -> expression.push(((FilterableComparisonRelative) convLeft).lessThanEqual(convRight));
				case LT -> expression.push(((FilterableComparisonRelative) convLeft).lessThan(convRight));
			}
		} catch (ClassCastException e) {
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_OPERATOR, comparison.operator(), e);
		}
	}

	@Override
	public void visit(CqnBetweenPredicate b) {
		// between is expressed as ge low and le high
		try {
			CqnValue v = b.value();

			// Low and high are converted with the tested value passed along, so they are converted
			// relative to it; the tested value itself must support ordering or the cast fails.
			FilterableComparisonRelative btwn = (FilterableComparisonRelative) CqnToCloudSdkConverter.convert(v, entity, context);
			Expressions.Operand lo = CqnToCloudSdkConverter.convert(b.low(), entity, v, context);
			Expressions.Operand hi = CqnToCloudSdkConverter.convert(b.high(), entity, v, context);

			// Example: price between 10 and 20 becomes price ge 10 and price le 20, pushed as one
			// entry.
			expression.push(btwn.greaterThanEqual(lo).and(btwn.lessThanEqual(hi)));
		} catch (ClassCastException e) {
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_OPERATOR, "between", e);
		}
	}

	@Override
	public void visit(CqnConnectivePredicate connective) {
		// Pops one entry per child predicate, which relies on the children having been visited and
		// pushed before the connective itself.
		List<ValueBoolean> expressions = expression.pop(connective.predicates().size());
		ValueBoolean result = expressions.get(0);
		// Folds from the first entry onward: with OR over a, b, c the result is (a or b) or c.
		for (int i = 1; i < expressions.size(); i++) {
			switch (connective.operator()) {
				case AND -> result = result.and(expressions.get(i));
				case OR -> result = result.or(expressions.get(i));
			}
		}
		expression.push(result);
	}

	@Override
	public void visit(CqnNegation neg) {
		// Replaces the top entry with its negation, leaving the stack size unchanged.
		expression.push(expression.pop().not());
	}

	@Override
	public void visit(CqnContainmentTest test) {
		// A case-insensitive test is rewritten as toUpper(value) contains toUpper(term), so the
		// remote side compares upper-cased strings; both operands are treated as string values.
		if (test.caseInsensitive()) {
			@SuppressWarnings("unchecked")
			Value<String> val = (Value<String>) test.value();
			@SuppressWarnings("unchecked")
			Value<String> term = (Value<String>) test.term();
			test = (CqnContainmentTest) val.toUpper().contains(term.toUpper());
		}
		expression.push((ValueBoolean) CqnToCloudSdkConverter.convert(test, entity, context));
	}

	@Override
	public void visit(CqnInPredicate in) {
		// special handling of in for ODATA V2 and val lists
		try {
			// OData V2 and list-valued left sides both go through CqnStatementUtils.unfold and a
			// second visit instead of a single in expression.
			if (context.getProtocol() == ODataProtocol.V2 || in.value().isList()) {
				CqnStatementUtils.unfold(in).accept(this);
				return;
			}
			FilterableComparisonAbsolute comparable = (FilterableComparisonAbsolute) CqnToCloudSdkConverter.convert(in.value(), entity, context);
			// Each listed value is converted with the tested value passed along, like the bounds
			// of between.
			Expressions.Operand[] operands = in.values().stream()
					.map(v -> CqnToCloudSdkConverter.convert(v, entity, in.value(), context))
					.toArray(Expressions.Operand[]::new);
			var predicate = comparable.in(operands);
			expression.push(predicate);
		} catch (ClassCastException e) {
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_OPERATOR, "in", e);
		}
	}

	@Override
	public void visit(CqnFunc func) {
		// Only boolean functions yield a filter entry; other functions push nothing here.
		if (func instanceof BooleanFunction) {
			expression.push((ValueBoolean) CqnToCloudSdkConverter.convert(func, entity, context));
		}
	}

	@Override
	public void apply(StructuredQuery query) {
		// With an empty stack the query is left without a filter.
		if (!expression.isEmpty()) {
			query.filter(expression.pop());
		}
	}

	@Override
	public void visit(CqnMatchPredicate query) {
		// Lambda operators are rejected for OData V2.
		if (this.context.getProtocol() == ODataProtocol.V2) {
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_V2_LAMBDA);
		}
		ValueCollection collection = CqnToCloudSdkConverter.convertRefToFieldUntyped(query.ref()).asCollection();
		if (query.predicate().isPresent()) {
			// The nested generator uses the entity the ref points to, so element names inside the
			// lambda resolve against that entity, and its stack stays separate from this one.
			var generator = new FilterGenerator(CdsModelUtils.getRefTarget(query.ref(), this.entity), this.context);
			query.predicate().get().accept(generator);
			// A TRUE predicate pushes nothing; the lambda body is then the literal true.
			var odataQuery = generator.expression.isEmpty()
					? (ValueBoolean) CqnToCloudSdkConverter.convert(CQL.TRUE, entity, context)
					: generator.expression.pop();
			switch (query.quantifier()) {
			case ANY:
				expression.push(collection.any(odataQuery));
				break;
			case ALL:
				expression.push(collection.all(odataQuery));
				break;
			}
		} else {
			// Without a predicate only ANY is allowed, rendered as any() with no body; ALL without
			// a body is rejected.
			switch (query.quantifier()) {
			case ANY:
				expression.push(collection.any());
				break;
			case ALL:
				throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_INVALID_LAMBDA_ALL);
			}
		}
	}

	@Override
	public void visit(CqnSelect select) {
		// not supported
		throw new IllegalStateException();
	}

	@Override
	public void visit(CqnBooleanLiteral b) {
		// TRUE pushes nothing, and an absent filter matches everything. FALSE always pushes one
		// entry.
		if (b == CQL.FALSE) {
			expression.push((ValueBoolean) CqnToCloudSdkConverter.convert(CQL.FALSE, entity, context));
		}
	}

	@Override
	public String getExpression() {
		// Renders the top entry in the syntax of the context's protocol and leaves it on the
		// stack.
		return expression.peek().getExpression(this.context.getProtocol());
	}
}
