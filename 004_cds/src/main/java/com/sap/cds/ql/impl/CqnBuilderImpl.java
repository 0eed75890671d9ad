/*
 * Implements the CQN builder entry point by forwarding each request to static factories in builder
 * and model classes; apart from one parser it keeps no state. Statements can be started from a
 * type reference, an entity name, a CdsEntity, a typed interface class or a structured type.
 * CdsEntity forms pass on the entity's qualified name, and the insert, upsert, update and delete
 * forms that take a name and a path go through applyPath. The copy methods pick a builder by
 * statement kind, and expands are rebuilt field by field. The support object hands out factories
 * for values, predicates, references, functions and collectors.
 */
package com.sap.cds.ql.impl;

import com.sap.cds.impl.builder.model.ArithmeticExpr;
import com.sap.cds.impl.builder.model.BetweenPredicate;
import com.sap.cds.impl.builder.model.BooleanFunctionCall;
import com.sap.cds.impl.builder.model.ComparisonPredicate;
import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.Connective;
import com.sap.cds.impl.builder.model.ContainmentTest;
import com.sap.cds.impl.builder.model.CqnNull;
import com.sap.cds.impl.builder.model.CqnParam;
import com.sap.cds.impl.builder.model.Disjunction;
import com.sap.cds.impl.builder.model.ElementRefBuilder;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.EtagPredicate;
import com.sap.cds.impl.builder.model.ExistsSubquery;
import com.sap.cds.impl.builder.model.ExpandBuilder;
import com.sap.cds.impl.builder.model.ExpressionImpl;
import com.sap.cds.impl.builder.model.InPredicate;
import com.sap.cds.impl.builder.model.ListValue;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.impl.builder.model.MatchPredicate;
import com.sap.cds.impl.builder.model.MatchesPatternPredicate;
import com.sap.cds.impl.builder.model.Negation;
import com.sap.cds.impl.builder.model.RealVector;
import com.sap.cds.impl.builder.model.ScalarFunctionCall;
import com.sap.cds.impl.builder.model.SearchTermPredicate;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.impl.builder.model.StructuredTypeProxy;
import com.sap.cds.impl.builder.model.StructuredTypeRefBuilder;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.builder.SortSpecificationImpl;
import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.impl.parser.token.CqnVectorLiteral;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.BooleanFunction;
import com.sap.cds.ql.BooleanValue;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.CdsName;
import com.sap.cds.ql.CqnBuilder;
import com.sap.cds.ql.CqnParser;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.FunctionCall;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Literal;
import com.sap.cds.ql.NullValue;
import com.sap.cds.ql.Parameter;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.RefBuilder;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Source;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.Upsert;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVector;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsEntity;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class CqnBuilderImpl implements CqnBuilder {

	/**
	 * One parser instance serves every parse() call. CqnParserImpl has only a static logger and no
	 * instance fields, so sharing it carries no state between callers.
	 */
	private final CqnParserImpl parser = new CqnParserImpl();

	@Override
	public Select<StructuredType<?>> select(CqnStructuredTypeRef ref) {
		// Passes the reference unchanged to SelectBuilder. Here the result is untyped, unlike the
		// Source and Class overloads.
		return SelectBuilder.from(ref);
	}

	@Override
	public Insert insert(CqnStructuredTypeRef ref) {
		return XsertBuilder.insert(ref);
	}

	@Override
	public Upsert upsert(CqnStructuredTypeRef ref) {
		return XsertBuilder.upsert(ref);
	}

	@Override
	public Update<StructuredType<?>> update(CqnStructuredTypeRef ref) {
		return UpdateBuilder.entity(ref);
	}

	@Override
	public Delete<StructuredType<?>> delete(CqnStructuredTypeRef ref) {
		return DeleteBuilder.from(ref);
	}

	@Override
	public <E extends StructuredType<E>> Select<E> select(Source<E> source) {
		return SelectBuilder.from(source);
	}

	@Override
	public Select<StructuredType<?>> select(String entityName) {
		// Unlike insert, upsert, update and delete, the name-based select does not use applyPath.
		// It hands the name, and the path below, straight to SelectBuilder.
		return SelectBuilder.from(entityName);
	}

	@Override
	public Select<StructuredType<?>> select(String entityName, UnaryOperator<StructuredType<?>> path) {
		return SelectBuilder.from(entityName, path);
	}

	@Override
	public Insert insert(String entityName, UnaryOperator<StructuredType<?>> path) {
		// The path function navigates from the root entity. The reference applyPath builds from it
		// sets the target of the insert.
		CqnStructuredTypeRef structType = applyPath(entityName, path);
		return XsertBuilder.insert(structType);
	}

	@Override
	public Upsert upsert(String entityName, UnaryOperator<StructuredType<?>> path) {
		CqnStructuredTypeRef structType = applyPath(entityName, path);
		return XsertBuilder.upsert(structType);
	}

	@Override
	public Update<StructuredType<?>> update(String entityName, UnaryOperator<StructuredType<?>> path) {
		CqnStructuredTypeRef structType = applyPath(entityName, path);
		return UpdateBuilder.entity(structType);
	}

	@Override
	public Update<StructuredType<?>> update(CdsEntity entity, UnaryOperator<StructuredType<?>> path) {
		// Only the entity's qualified name is used. The statement is built exactly as if that name
		// had been passed as a string.
		return update(entity.getQualifiedName(), path);
	}

	@Override
	public Delete<StructuredType<?>> delete(String entityName, UnaryOperator<StructuredType<?>> path) {
		StructuredTypeRef structType = applyPath(entityName, path);
		return DeleteBuilder.from(structType);
	}

	/**
	 * Creates an untyped root for the entity name and lets the caller's function navigate from it.
	 * The returned type is then turned into a reference. An identity path such as p -> p gives a
	 * reference to the entity itself, and a path that follows an association gives a reference
	 * whose last segment is the target.
	 */
	private static StructuredTypeRef applyPath(String entityName, UnaryOperator<StructuredType<?>> path) {
		StructuredType<?> root = StructuredTypeImpl.structuredType(entityName);
		return StructuredTypeRefImpl.typeRef(path.apply(root));
	}

	@Override
	public <E extends StructuredType<E>> Select<E> select(Class<E> entity) {
		// The proxy created for the interface implements E. It is passed on as a Source, so the
		// resulting Select keeps the interface's generic type.
		return select(StructuredTypeProxy.create(entity));
	}

	@Override
	public <E extends StructuredType<E>, R extends StructuredType<R>> Select<R> select(Class<E> entity,
			Function<E, R> path) {
		// The path function receives the proxy for E. Its return type R becomes the Select's type,
		// so navigating to another entity changes the statement's generic type to that target.
		return select(path.apply(StructuredTypeProxy.create(entity)));
	}

	@Override
	public Select<StructuredType<?>> select(CqnSelect select) {
		return SelectBuilder.from(select);
	}

	@Override
	public <E extends StructuredType<E>, R extends StructuredType<R>> Insert insert(Class<E> entity,
			Function<E, R> path) {
		// Same proxy-and-path pattern as the typed select, but the insert itself stays untyped.
		return XsertBuilder.insert(path.apply(StructuredTypeProxy.create(entity)));
	}

	@Override
	public <E extends StructuredType<E>, R extends StructuredType<R>> Upsert upsert(Class<E> entity,
			Function<E, R> path) {
		return XsertBuilder.upsert(path.apply(StructuredTypeProxy.create(entity)));
	}

	@Override
	public <E extends StructuredType<E>, R extends StructuredType<R>> Update<R> update(Class<E> entity,
			Function<E, R> path) {
		return UpdateBuilder.entity(path.apply(StructuredTypeProxy.create(entity)));
	}

	@Override
	public <E extends StructuredType<E>, R extends StructuredType<R>> Delete<R> delete(Class<E> entity,
			Function<E, R> path) {
		return DeleteBuilder.from(path.apply(StructuredTypeProxy.create(entity)));
	}

	@Override
	public Select<StructuredType<?>> select(CdsEntity entity) {
		return select(entity.getQualifiedName());
	}

	@Override
	public Select<StructuredType<?>> select(CdsEntity entity, UnaryOperator<StructuredType<?>> path) {
		return select(entity.getQualifiedName(), path);
	}

	@Override
	public Insert insert(CdsEntity entity, UnaryOperator<StructuredType<?>> path) {
		return insert(entity.getQualifiedName(), path);
	}

	@Override
	public Upsert upsert(CdsEntity entity, UnaryOperator<StructuredType<?>> path) {
		return upsert(entity.getQualifiedName(), path);
	}

	@Override
	public Delete<StructuredType<?>> delete(CdsEntity entity, UnaryOperator<StructuredType<?>> path) {
		return delete(entity.getQualifiedName(), path);
	}

	/**
	 * These four overloads take an already navigated structured type and give it to the builders
	 * without conversion.
	 */
	@Override
	public <E extends StructuredType<?>> Delete<E> delete(E entity) {
		return DeleteBuilder.from(entity);
	}

	@Override
	public <E extends StructuredType<?>> Insert insert(E entity) {
		return XsertBuilder.insert(entity);
	}

	@Override
	public <E extends StructuredType<?>> Upsert upsert(E entity) {
		return XsertBuilder.upsert(entity);
	}

	@Override
	public <E extends StructuredType<?>> Update<E> update(E entity) {
		return UpdateBuilder.entity(entity);
	}

	@Override
	public <S extends CqnStatement, R extends S> R copy(S statement) {
		// Copying without an explicit modifier uses ExpressionVisitor.COPY.
		return copy(statement, ExpressionVisitor.COPY);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <S extends CqnStatement, R extends S> R copy(S statement, Modifier modifier) {
		// The kind checks run in a fixed order: select, insert, upsert, update, delete. The first
		// match picks the builder, and insert and upsert share XsertBuilder.copy. The unchecked
		// cast to R assumes the caller's R matches the statement's real kind; a mismatch only
		// fails with ClassCastException where the result is used.
		if (statement.isSelect()) {
			return (R) SelectBuilder.copy(statement.asSelect(), modifier);
		} else if (statement.isInsert()) {
			return (R) XsertBuilder.copy(statement.asInsert(), modifier);
		} else if (statement.isUpsert()) {
			return (R) XsertBuilder.copy(statement.asUpsert(), modifier);
		} else if (statement.isUpdate()) {
			return (R) UpdateBuilder.copy(statement.asUpdate(), modifier);
		} else if (statement.isDelete()) {
			return (R) DeleteBuilder.copy(statement.asDelete(), modifier);
		}
		// A statement that reports none of the five kinds ends up here. Its string form goes into
		// the exception message.
		throw new UnsupportedOperationException("Cannot copy statement " + statement);
	}

	@Override
	public RefBuilder<StructuredTypeRef> copy(CqnStructuredTypeRef ref) {
		return StructuredTypeRefBuilder.copy(ref);
	}

	@Override
	public RefBuilder<ElementRef<?>> copy(CqnElementRef ref) {
		// A raw cast adapts the element builder's generic type to RefBuilder<ElementRef<?>>.
		return (RefBuilder) ElementRefBuilder.copy(ref);
	}

	@Override
	public Expand<?> copy(CqnExpand expand) {
		// The reference is copied and built first. A new expand is then made from its segments and
		// given the copied alias, items, order, top and skip, and the inline-count flag. If there
		// is no alias, null is passed to as().
		CqnStructuredTypeRef ref = CQL.copy(expand.ref()).build();
		Expand<?> copy = CQL.to(ref.segments()).as(ref.alias().orElse(null)).expand(expand.items()).orderBy(expand.orderBy())
				.limit(expand.top(), expand.skip()).inlineCount(expand.hasInlineCount());
		// The fluent chain above does not carry the lazy flag, so it is copied here. Both casts
		// require ExpandBuilder: if the given expand is another implementation, a
		// ClassCastException is thrown.
		if (((ExpandBuilder)expand).lazy()) {
			((ExpandBuilder) copy).lazy(true);
		}
		return copy;
	}

	@Override
	public Predicate copy(CqnPredicate pred) {
		return ExpressionVisitor.copy(pred);
	}

	@Override
	public Predicate copy(CqnPredicate pred, Modifier modifier) {
		return ExpressionVisitor.copy(pred, modifier);
	}

	@Override
	public CqnParser parse() {
		// Returns the same shared parser every time, never a fresh one.
		return parser;
	}

	@Override
	public QueryBuilderSupport support() {
		// Each call creates a new anonymous object. It has no fields, so any two instances behave
		// the same.
		return new QueryBuilderSupport() {

			@Override
			public <T> Parameter<T> param(String name) {
				return CqnParam.param(name);
			}

			@Override
			public <T> FunctionCall<T> func(String functionName, Iterable<? extends CqnValue> args) {
				return ScalarFunctionCall.create(functionName, args);
			}

			@Override
			public BooleanFunction booleanFunc(String functionName, List<? extends CqnValue> args) {
				return BooleanFunctionCall.create(functionName, args);
			}

			@Override
			public CqnListValue list(List<? extends CqnValue> values) {
				return ListValue.of(values);
			}

			@Override
			public <T> Literal<T> constant(T value) {
				return LiteralImpl.constant(value);
			}

			@Override
			public <T> Literal<T> val(T value) {
				return LiteralImpl.val(value);
			}

			@Override
			public CqnVector vector(Object vector) {
				// RealVector.vector first converts the raw vector object, and the result is then
				// wrapped as a vector literal.
				return CqnVectorLiteral.vector(RealVector.vector(vector));
			}

			@Override
			public Value<?> plain(String val) {
				return CqnPlainImpl.plain(val);
			}

			@Override
			public Predicate not(CqnPredicate p) {
				return Negation.not(p);
			}

			@Override
			public Predicate connect(CqnConnectivePredicate.Operator operator, Iterable<? extends CqnPredicate> predicates) {
				return Connective.create(operator, predicates);
			}

			@Override
			public Value<String> toLower(Value<String> val) {
				// Builds the "tolower" function and types its result as STRING. toUpper does the
				// same with "toupper".
				return ScalarFunctionCall.create("tolower", val).type(CdsBaseType.STRING);
			}

			@Override
			public Value<String> toUpper(Value<String> val) {
				return ScalarFunctionCall.create("toupper", val).type(CdsBaseType.STRING);
			}

			@Override
			public StructuredType<?> entity(String qualifiedName) {
				return StructuredTypeImpl.structuredType(qualifiedName);
			}

			@Override
			public <T extends StructuredType<T>> T entity(Class<T> type) {
				// The entity name is read from the interface's CdsName annotation. If the class
				// lacks it, getAnnotation returns null and the next line throws
				// NullPointerException.
				CdsName cdsName = type.getAnnotation(CdsName.class);
				String entityName = cdsName.value();
				StructuredType<?> ref = entity(entityName);
				// Wraps the untyped structured type for the annotated name in a proxy implementing
				// T.
				return StructuredTypeProxy.create(ref, type);
			}

			@Override
			public <T> ElementRef<T> get(String path) {
				return ElementRefImpl.parse(path);
			}

			@Override
			public <T> ElementRef<T> get(List<? extends CqnReference.Segment> segments) {
				return ElementRefImpl.elementRef(segments);
			}

			@Override
			public StructuredType<?> to(String path) {
				// Splits on every literal dot, so "Books.author" gives the two segments Books and
				// author. A namespaced name such as my.Books is split as well, giving my and
				// Books.
				return StructuredTypeImpl.structuredType(StructuredTypeRefImpl.typeRef(path.split("\\.")));
			}

			@Override
			public StructuredType<?> to(List<? extends CqnReference.Segment> segments) {
				return StructuredTypeImpl.structuredType(StructuredTypeRefImpl.typeRef(segments));
			}

			@Override
			public CqnReference.Segment refSegment(String id) {
				return RefSegmentImpl.refSegment(id);
			}

			@Override
			public CqnReference.Segment refSegment(String id, CqnPredicate filter) {
				return RefSegmentImpl.refSegment(id, filter);
			}

			@Override
			public List<CqnReference.Segment> refSegments(List<String> segmentIds) {
				// Turns each id into a segment without a filter, keeping list order. An empty list
				// gives an empty list.
				return segmentIds.stream().map(this::refSegment).collect(Collectors.toList());
			}

			@Override
			public Value<Number> expression(CqnValue left, CqnArithmeticExpression.Operator op, CqnValue right) {
				return ArithmeticExpr.expression(left, op, right);
			}

			@Override
			public Predicate comparison(CqnValue lhs, CqnComparisonPredicate.Operator op, CqnValue rhs) {
				return ComparisonPredicate.pred(lhs, op, rhs);
			}

			@Override
			public Predicate in(CqnValue lhs, Collection<? extends CqnValue> values) {
				// The collection is streamed into InPredicate, so its iteration order decides the
				// order of the values in the predicate.
				return InPredicate.in(lhs, values.stream());
			}

			@Override
			public Predicate in(CqnValue lhs, CqnValue valueSet) {
				return InPredicate.in(lhs, valueSet);
			}

			@Override
			public Predicate in(List<String> refs, Collection<? extends Map<String, ?>> valueMaps) {
				return InPredicate.in(refs, valueMaps);
			}

			@Override
			public Predicate between(CqnValue val, CqnValue low, CqnValue high) {
				return BetweenPredicate.between(val, low, high);
			}

			@Override
			public Predicate search(String term) {
				return new SearchTermPredicate(term);
			}

			@Override
			public Predicate exists(CqnSelect subQuery) {
				return new ExistsSubquery(subQuery);
			}

			@Override
			public Predicate match(CqnStructuredTypeRef ref, CqnPredicate pred, CqnMatchPredicate.Quantifier quantifier) {
				return MatchPredicate.match(ref, quantifier, pred);
			}

			@Override
			public Value<Instant> now() {
				// Parses the path "$now" like any other element path.
				return get("$now");
			}

			@Override
			public Value<Instant> validFrom() {
				// validFrom, validTo, userLocale and userId each build a two-segment reference,
				// for example $valid then from.
				return ElementRefImpl.elementRef("$valid", "from");
			}

			@Override
			public Value<Instant> validTo() {
				return ElementRefImpl.elementRef("$valid", "to");
			}

			@Override
			public Value<String> userLocale() {
				return ElementRefImpl.elementRef("$user", "locale");
			}

			@Override
			public Value<String> userId() {
				return ElementRefImpl.elementRef("$user", "id");
			}
			
			@Override
			public Value<Long> countDistinct(CqnValue value) {
				// Unlike toLower, no result type is set on this call. Only the generic return type
				// says Long.
				return ScalarFunctionCall.create("countDistinct", value);
			}

			@Override
			public Value<Double> cosineSimilarity(CqnValue vector1, CqnValue vector2) {
				// Both vector functions are plain scalar calls with the two vectors as arguments,
				// in the given order.
				return ScalarFunctionCall.create("COSINE_SIMILARITY", vector1, vector2);
			}

			@Override
			public Value<Double> l2Distance(CqnValue vector1, CqnValue vector2) {
				return ScalarFunctionCall.create("L2DISTANCE", vector1, vector2);
			}

			@Override
			public Predicate containment(CqnContainmentTest.Position position, CqnValue value, CqnValue term, boolean caseInsensitive) {
				return ContainmentTest.create(position, value, term, caseInsensitive);
			}

			@Override
			public CqnSortSpecification sort(CqnValue value, CqnSortSpecification.Order order) {
				return SortSpecificationImpl.sort(value, order);
			}

			@Override
			public Collector<CqnPredicate, ?, CqnPredicate> withOr() {
				// A collector that folds a stream of predicates into one disjunction; withAnd does
				// the same for a conjunction.
				return Disjunction.or();
			}

			@Override
			public Collector<CqnPredicate, ?, CqnPredicate> withAnd() {
				return Conjunction.and();
			}

			@Override
			public BooleanValue booleanValue(boolean bool) {
				return CqnBoolLiteral.valueOf(bool);
			}

			@Override
			public NullValue nullValue() {
				// Returns the instance supplied by CqnNull.getInstance rather than creating one.
				return CqnNull.getInstance();
			}

			@Override
			public Predicate matchesPattern(CqnValue value, CqnValue pattern) {
				return MatchesPatternPredicate.create(value, pattern);
			}

			@Override
			public Predicate matchesPattern(CqnValue value, CqnValue pattern, CqnValue options) {
				return MatchesPatternPredicate.create(value, pattern, options);
			}

			@Override
			public Predicate matchesPattern(CqnValue value, CqnValue pattern, boolean caseInsensitive, boolean multilineSensitive) {
				return MatchesPatternPredicate.create(value, pattern, caseInsensitive, multilineSensitive);
			}
			
			@Override
			public Predicate eTag(CqnListValue values) {
				return EtagPredicate.match(values);
			}

			@Override
			public Predicate eTag(CqnValue ref, Object values) {
				return EtagPredicate.match(ref, values);
			}
		};
	}

	@Override
	public Predicate matching(Map<String, ?> keyValueMap) {
		// Builds one predicate from the key-value map through ExpressionImpl.matching.
		return ExpressionImpl.matching(keyValueMap);
	}

}
