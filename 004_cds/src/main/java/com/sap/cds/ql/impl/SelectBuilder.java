package com.sap.cds.ql.impl;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.annotations.Beta;
import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.CqnParam;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.ExpressionImpl;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.impl.builder.model.LockImpl;
import com.sap.cds.impl.builder.model.Negation;
import com.sap.cds.impl.builder.model.ScalarFunctionCall;
import com.sap.cds.impl.builder.model.SearchTermPredicate;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.impl.builder.model.StructuredTypeProxy;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.builder.LimitImpl;
import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.FunctionCall;
import com.sap.cds.ql.Literal;
import com.sap.cds.ql.Parameter;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Searchable;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Selectable;
import com.sap.cds.ql.Source;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnLock;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnSource;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.cqn.transformation.CqnTransformation;
import com.sap.cds.util.transformations.TransformationCopier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builder for CdsSelect statements
 *
 * @param <T> return type for execution
 */
public class SelectBuilder<T extends StructuredType<?>> extends Select<T> {

	public static final String COLLATING = "collating";
	public static final String COLLATING_OFF = "off";
	public static final String IGNORE_LOCALIZED_VIEWS = "ignoreLocalizedViews";
	public static final String IGNORE_DRAFT_SUBQUERIES = "ignoreDraftSubqueries";

	//
	// -- private members
	//
	private final List<CqnSelectListItem> columns = new ArrayList<>();
	private final Set<String> searchableElements = new HashSet<>();
	private final List<String> excluding = new ArrayList<>();
	private final List<CqnValue> groupBy = new ArrayList<>();
	private final List<CqnSortSpecification> orderBy = new ArrayList<>();
	private final Source<T> source;
	private final List<CqnTransformation> transformations = new ArrayList<>();
	private boolean distinct, count;
	private CqnPredicate where, having, search;

	private CqnLock rowLock;
	/**
	 * top starts at -1 and skip at 0; only limit(), copy() and copyShallow() change them, and
	 * limit() always sets both together.
	 */
	private long top = -1;
	private long skip = 0;

	private SelectBuilder(Source<T> source) {
		this.source = source;
	}

	//@formatter:off
	/**
	 * Creates a new {@link Select} builder from a {@link StructuredType}.
	 * 
	 * @param entity the proxy type of the queried entity.
	 * @return A new select query builder.
	 */
	public static <E extends StructuredType<E>> SelectBuilder<E> from(Class<E> entity) {
		return new SelectBuilder<E>(StructuredTypeProxy.create(entity));
	}

	/**
	 * Creates a new {@link Select} builder from the provided source.
	 * 
	 * @param entity the {@link CqnStructuredTypeRef}.
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> from(CqnStructuredTypeRef entity) {
		return new SelectBuilder<>(StructuredTypeImpl.structuredType(entity));
	}

	/**
	 * Creates a new {@link Select} builder from the provided select as source.
	 * 
	 * @param subSelect the sub query to be used as source.
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> from(CqnSelect subSelect) {
		// This is a runtime cast, so a CqnSelect that is not also a Source fails here with a
		// ClassCastException.
		return new SelectBuilder<>((Source) subSelect);
	}

	/**
	 * Creates a new {@link Select} builder from the provided source.
	 * 
	 * @param source The {@link CqnSource} to be used as source.
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredTypeImpl> from(CqnSource source) {
		// A Source instance is reused as the source directly, and a plain ref is wrapped in a
		// structured type. Any other kind of source, such as a join, is rejected.
		if (source instanceof Source src) {
			return new SelectBuilder<>(src);
		} else if (source.isRef()) {
			StructuredType<StructuredTypeImpl> e = StructuredTypeImpl.structuredType(source.asRef());
			return new SelectBuilder<>(e);
		}
		throw new UnsupportedOperationException("Unsupported source type " + source.getClass().getName());
	}

	/**
	 * Creates a new {@link Select} builder from the provided source.
	 * 
	 * @param entity the {@link StructuredType}.
	 * @param path   optional fluent path to set alias for entry or path into an
	 *               expand
	 * @return A new select query builder.
	 */
	public static <E extends StructuredType<E>, R extends StructuredType<R>> SelectBuilder<R> from(Class<E> entity, Function<E, R> path) {
		return new SelectBuilder<>(path.apply(StructuredTypeProxy.create(entity)));
	}

	/**
	 * Creates a new {@link Select} builder from the provided source.
	 * 
	 * @param source the {@link StructuredType} or {@link CqnStructuredTypeRef}.
	 * @return A new {@link Select} builder.
	 */
	public static <E extends StructuredType<E>> SelectBuilder<E> from(Source<E> source) {
		return new SelectBuilder<>(source);
	}

	/**
	 * Creates a new {@link Select} builder from the provided source.
	 * 
	 * @param entityName the entity name of the queried entity.
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> from(String entityName) {
		return new SelectBuilder<>(StructuredTypeImpl.structuredType(entityName));
	}

	/**
	 * Creates a new {@link Select} builder from the provided source.
	 * 
	 * @param entityName the entity name of the queried entity.
	 * @param path   optional fluent path to set alias for entry or path into an
	 *               expand
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> from(String entityName, UnaryOperator<StructuredType<?>> path) {
		return new SelectBuilder<>(path.apply(StructuredTypeImpl.structuredType(entityName)));
	}

	/**
	 * Copy the given CQN SELECT to a new Select builder.
	 * 
	 * @param cqn the Select to copy
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> copy(CqnSelect cqn) {
		return copy(cqn, ExpressionVisitor.COPY);
	}

	/**
	 * Copy the given CQN SELECT to a new Select builder with a Modifier invoked
	 * for each copied element.
	 * 
	 * @param cqn   the Select to copy
	 * @param modifier A Modifier instance applied to copied expressions.
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> copy(CqnSelect cqn, Modifier modifier) {
		return copy(cqn, modifier, true);
	}

	/**
	 * Copy the given CQN SELECT to a new Select builder with a Modifier invoked
	 * for each copied element.
	 * 
	 * @param cqn   the select statement to copy
	 * @param modifier A Modifier instance applied to copied expressions
	 * @param deep     {@code true} if subqueries in from clause shall be copied as
	 *                 well
	 * @return A new select query builder.
	 */
	public static SelectBuilder<StructuredType<?>> copy(CqnSelect cqn, Modifier modifier, boolean deep) {
		// The source is copied first. With deep set, a select in the from clause is copied through
		// the two-argument copy, which is itself deep, so every nested level is copied with the
		// same modifier.
		SelectBuilder copy = from(copy(cqn.from(), modifier, deep));

		// Hints are passed over without going through the modifier.
		copy.hints(cqn.hints());
		copy.distinct = modifier.distinct(cqn.isDistinct());
		copy.count = modifier.inlineCount(cqn.hasInlineCount());
		// where() is used rather than a field write, so a result equal to CqnBoolLiteral.TRUE is
		// stored as no condition. having and search are assigned as returned.
		copy.where(modifier.where(ExpressionVisitor.copy(cqn.where(), modifier)));
		copy.having = modifier.having(ExpressionVisitor.copy(cqn.having(), modifier));
		copy.search = modifier.search(ExpressionVisitor.copy(cqn.search(), modifier));
		// The cast requires cqn to be a SelectBuilder; any other CqnSelect throws
		// ClassCastException here.
		copy.searchableElements.addAll(modifier.searchableElements(new HashSet<>(((SelectBuilder<?>)cqn).searchableElements)));

		long skip = cqn.skip();
		long top = cqn.top();
		copy.skip = modifier.skip(skip);
		copy.top = modifier.top(top);

		// The lock object is shared with the original and is not passed through the modifier.
		cqn.getLock().ifPresent(lock -> copy.rowLock = lock);

		// Collected into a HashSet, so duplicate exclusions collapse and their order is lost.
		Set<String> excluding = modifier.excluding(new HashSet<>(cqn.excluding()));

		List<CqnSelectListItem> items = modifier.items(ExpressionVisitor.copy(cqn.items(), modifier));
		List<CqnValue> groupBy = modifier.groupBy(ExpressionVisitor.copy(cqn.groupBy(), modifier));
		List<CqnSortSpecification> orderBy = modifier.orderBy(cqn.orderBy().stream().map(c -> ExpressionVisitor.copy(c, modifier)).collect(Collectors.toList()));
		TransformationCopier transformationCopier = new TransformationCopier(modifier);
		copy.transformations(transformationCopier.copy(cqn.transformations()));
		// These setters clear and refill their lists and reject null entries, so a modifier
		// returning a null item makes the copy fail with a NullPointerException.
		return copy.columns(items).excluding(excluding).groupBy(groupBy).orderBy(orderBy);
	}

	/**
	 * Copies the given select to a new builder avoiding recursive copies of
	 * subqueries.
	 * 
	 * @param statement the select statement to copy
	 * @return a new SelectBuilder instance
	 */
	public static SelectBuilder copyShallow(CqnSelect statement) {
		// Both statement and its from() must be builder/Source instances, or the casts throw. The
		// lists are new, but the predicates, items, sort specs and lock are the same objects as in
		// the original.
		SelectBuilder original = (SelectBuilder) statement;

		SelectBuilder copy = shallowCopySource((Source<?>) statement.from());

		copy.hints(original.hints);
		copy.distinct(original.isDistinct());
		copy.count(original.hasInlineCount());

		copy.where(original.where);
		copy.having(original.having);
		copy.search(original.search);
		copy.searchableElements.addAll(new HashSet<>(original.searchableElements));

		copy.top = original.top;
		copy.skip = original.skip;

		copy.rowLock = original.rowLock;

		copy.columns.addAll(original.columns);
		copy.excluding.addAll(original.excluding);
		copy.groupBy.addAll(original.groupBy);
		copy.orderBy.addAll(original.orderBy);
		copy.transformations.addAll(original.transformations);

		return copy;
	}

	/**
	 * A select source is itself shallow-copied, recursively. Otherwise filterSource() on the copy
	 * would add conditions to the original's inner select.
	 */
	private static SelectBuilder<?> shallowCopySource(Source<?> source) {
		if(source.isSelect()) {
			return new SelectBuilder<>(copyShallow(source.asSelect()));
		} else {
			return new SelectBuilder<>(source);
		}
	}

	/**
	 * Refs are always copied through the visitor. A subselect is copied only when deep is set;
	 * otherwise the same instance is reused.
	 */
	private static CqnSource copy(CqnSource cqn, Modifier modifier, boolean deep) {
		if(cqn.isRef()) {
			return ExpressionVisitor.copy(cqn.asRef(), modifier);
		} else if(cqn.isSelect()) {
			if(deep) {
				CqnSelect inner = cqn.asSelect();
				return copy(inner, modifier);
			} else {
				return cqn;
			}
		} else {
			throw new UnsupportedOperationException("Joins are not supported as source of SELECT");
		}
	}

	@Override
	public Source<T> from() {
		return source;
	}

	@Override
	public CqnStructuredTypeRef ref() {
		return StructuredTypeRefImpl.typeRef(source);
	}

	@Override
	public SelectBuilder<T> distinct() {
		return distinct(true);
	}

	/**
	 * Like the other setters, this returns this for chaining and overwrites any earlier value.
	 */
	public SelectBuilder<T> distinct(boolean distinct) {
		this.distinct = distinct;
		return this;
	}

	@Override
	public boolean isDistinct() {
		return distinct;
	}

	@Override
	public SelectBuilder<T> inlineCount() {
		return count(true);
	}

	public SelectBuilder<T> count(boolean count) {
		this.count = count;
		return this;
	}
	
	@Override
	public boolean hasInlineCount() {
		return count;
	}

	@Override
	public SelectBuilder<T> columns(List<? extends Selectable> items) {
		return columns(items.stream());
	}

	@Override
	public SelectBuilder<T> columns(Stream<? extends Selectable> items) {
		// Replaces, not appends. Each item is normalized by refToSlv and must not be null.
		this.columns.clear();
		items.forEach(this::addItem);
		return this;
	}

	@Override
	public SelectBuilder<T> columns(String... paths) {
		return columns(Arrays.stream(paths).map(ElementRefImpl::parse));
	}

	public SelectBuilder<T> addItem(Selectable item) {
		Objects.requireNonNull(item, "Select item must not be null");
		this.columns.add(SelectListValueBuilder.refToSlv(item));
		return this;
	}

	@Override
	public List<CqnSelectListItem> items() {
		// The view is read-only but live, so it reflects later changes to the builder.
		return Collections.unmodifiableList(columns);
	}

	@Override
	public SelectBuilder<T> excluding(Collection<String> slis) {
		// Replaces earlier exclusions; duplicates are kept in insertion order.
		this.excluding.clear();
		slis.forEach(this::addExclude);
		return this;
	}
	
	public SelectBuilder<T> addExclude(String sli) {
		Objects.requireNonNull(sli, "Exclude item must not be null");
		this.excluding.add(sli);
		return this;
	}

	@Override
	public List<String> excluding() {
		return Collections.unmodifiableList(excluding);
	}

	@Override
	public SelectBuilder<T> where(Function<T, CqnPredicate> pred) {
		return where(pred.apply(getType()));
	}
	
	/**
	 * Only the shared TRUE constant, compared by identity, clears the condition; then where() is
	 * empty and toJson writes no where.
	 */
	@Override
	public SelectBuilder<T> where(CqnPredicate pred) {
		where = pred == CqnBoolLiteral.TRUE ? null : pred;
		return this;
	}
	
	/**
	 * Adds the {@link Predicate} with an {@code AND} or applies it if
	 * no {@code WHERE} exists.
	 * @param predicate the condition to add
	 * @return this instance for chaining
	 */
	@Beta
	public SelectBuilder<T> filter(Function<T, CqnPredicate> predicate) {
		return filter(predicate.apply(getType()));
	}
	
	/**
	 * Adds the {@link Predicate} to sources where this select is a
	 * sub query.
	 * 
	 * @param pred the {@link Predicate} to add.
	 * @return added filter on the source
	 */
	@Beta
	public SelectBuilder<T> filterSource(CqnPredicate pred) {
		// Descends through nested selects and adds the condition to the innermost one whose source
		// is not a select. The outer WHERE stays unchanged. A select source must be a
		// SelectBuilder for the cast to work.
		if(source.isSelect()) {
			((SelectBuilder<?>) source).filterSource(pred);
		} else {
			filter(pred);
		}
		return this;
	}
	
	/**
	 * Adds the {@link Predicate} with an {@code AND} or applies it if
	 * no {@code WHERE} exists.
	 * 
	 * @param pred the {@link Predicate} to add.
	 * @return added filter on the source
	 */
	@Beta
	public SelectBuilder<T> filterSource(Function<T, CqnPredicate> pred) {
		return filterSource(pred.apply(getType()));
	}

	/**
	 * Adds the {@link CqnPredicate} with an {@code AND} or applies it if
	 * no {@code WHERE} exists.
	 * @param predicate the condition to add.
	 * @return this instance for chaining
	 */
	@Beta
	public SelectBuilder<T> filter(CqnPredicate predicate) {
		// Routed through where(CqnPredicate), so a combined result that is the TRUE constant
		// clears the condition.
		return where(Conjunction.and(where, predicate));
	}
	
	/**
	 * Sets the {@code WHERE} condition, or removes it if the optional is empty.
	 */
	public SelectBuilder<T> where(Optional<? extends CqnPredicate> optional) {
		where = optional.orElse(null);
		return this;
	}

	@Override
	public long top() {
		return top;
	}

	@Override
	public long skip() {
		return skip;
	}

	@Override
	public Select<T> byParams(Collection<String> elementRefs) {
		// Each of these replaces any existing WHERE rather than combining with it; use filter() to
		// AND.
		return where(ExpressionImpl.byParams(elementRefs));
	}

	@Override
	public SelectBuilder<T> matching(Map<String, ?> values) {
		return where(ExpressionImpl.matching(values));
	}

	@Override
	public SelectBuilder<T> byId(Object idValue) {
		return where(ExpressionImpl.byId(idValue));
	}
	
	@Override
	public SelectBuilder<T> search(String searchTerm) {
		return search(searchTerm, Collections.emptyList());
	}
	
	@Override
	public SelectBuilder<T> search(String searchTerm, Iterable<String> searchableElements) {
		return search(searchable -> searchable.has(searchTerm), searchableElements);
	}
	
	@Override
	public SelectBuilder<T> search(Function<Searchable, Predicate> pred) {
		return search(pred, Collections.emptyList());
	}
	
	@Override
	public SelectBuilder<T> search(Function<Searchable, Predicate> pred, Iterable<String> searchableElements) {
		// Search elements are replaced, not merged. Passing an empty iterable leaves none set.
		this.searchableElements.clear();
		searchableElements.forEach(this.searchableElements::add);
		// The function is applied once, right away, and the predicate it returns is stored.
		search = pred.apply(SearchTermPredicate::new);
		return this;
	}
	
	@Override
	public SelectBuilder<T> search(CqnPredicate predicate) {
		// Only the predicate is set; the searchable elements from an earlier search call are kept.
		search = predicate;
		return this;
	}
	
	public Collection<String> searchableElements() {
		return Collections.unmodifiableCollection(searchableElements);
	}

	@Override
	public Optional<CqnPredicate> where() {
		return Optional.ofNullable(where);
	}

	@Override
	public Optional<CqnPredicate> search() {
		return Optional.ofNullable(search);
	}
	
	@Override
	public Select<T> lock(CqnLock.Mode mode, int timeout) {
		// Replaces any earlier lock. The timeout is kept on the lock and is written to JSON only
		// when present.
		this.rowLock = new LockImpl(mode, timeout);
		return this;
	}

	@Override
	public Select<T> lock(CqnLock.Mode mode) {
		this.rowLock = new LockImpl(mode);
		return this;
	}

	public Select<T> lockSelectedRows(CqnLock rowLock) {
		this.rowLock = rowLock;
		return this;
	}
	
	@Override
	public Optional<CqnLock> getLock() {
		return Optional.ofNullable(rowLock);
	}

	/**
	 * Adds or sets a {@code GROUP BY} clause.
	 * 
	 * @param items The items to be used in the group by.
	 * @return This builder.
	 */
	@Override
	public SelectBuilder<T> groupBy(List<? extends CqnValue> items) {
		return groupBy(items.stream());
	}
	
	@Override
	public SelectBuilder<T> groupBy(String... refs) {
		return groupBy(Arrays.stream(refs).map(ElementRefImpl::parse));
	}

	@Override
	public SelectBuilder<T> groupBy(Stream<? extends CqnValue> dimensions) {
		// Replaces existing dimensions; null dimensions are rejected.
		this.groupBy.clear();
		dimensions.forEach(this::addGroupBy);
		return this;
	}

	private SelectBuilder<T> addGroupBy(CqnValue dimension) {
		Objects.requireNonNull(dimension, "GroupBy dimension must not be null");
		this.groupBy.add(dimension);
		return this;
	}

	@Override
	public List<CqnValue> groupBy() {
		return Collections.unmodifiableList(groupBy);
	}


	@Override
	public SelectBuilder<T> having(Function<T, CqnPredicate> pred) {
		return having(pred.apply(getType()));
	}
	
	@Override
	public SelectBuilder<T> having(CqnPredicate pred) {
		this.having = pred;
		return this;
	}
	
	/**
	 * An empty optional removes the HAVING condition.
	 */
	public SelectBuilder<T> having(Optional<CqnPredicate> pred) {
		this.having = pred.orElse(null);
		return this;
	}

	@Override
	public Optional<CqnPredicate> having() {
		return Optional.ofNullable(having);
	}

	@Override
	public final SelectBuilder<T> orderBy(List<CqnSortSpecification> sortSpec) {
		// Replaces existing ordering; null specs are rejected.
		this.orderBy.clear();
		sortSpec.forEach(this::addOrderBy);
		return this;
	}

	public final SelectBuilder<T> addOrderBy(CqnSortSpecification sortSpec) {
		Objects.requireNonNull(sortSpec, "OrderBy spec must not be null");
		this.orderBy.add(sortSpec);
		return this;
	}

	@Override
	public List<CqnSortSpecification> orderBy() {
		return Collections.unmodifiableList(orderBy);
	}

	@Override
	public Select<T> orderBy(String... paths) {
		// Remove previous orderings
		orderBy.clear();
		// Every path is sorted ascending. Paths are parsed as element refs and are not checked for
		// null.
		for (String path : paths) {
			CqnElementRef ref = ElementRefImpl.parse(path);
			orderBy.add(CQL.sort(ref, CqnSortSpecification.Order.ASC));
		}
		return this;
	}

	@Override
	public SelectBuilder<T> limit(long top, long skip) {
		this.top = top;
		this.skip = skip;
		return this;
	}

	/**
	 * Equals {@code this}, helps to hide implementation.
	 * 
	 * @return {@code this} select to execute
	 */
	public CqnSelect build() {
		return this;
	}

	
	@Override
	public T getType() {
		return source.getType();
	}

	/**
	 * Create a parameter object.
	 * 
	 * @param <U>  the param value type
	 * @return the parameter
	 */
	public static <U> Parameter<U> param() {
		return CqnParam.param();
	}

	/**
	 * Create a parameter object.
	 * 
	 * @param name the parameter name. Will be assigned with a default name, if null.
	 * @param <U>  the param value type
	 * @return the parameter
	 */
	public static <U> Parameter<U> param(String name) {
		return CqnParam.param(name);
	}

	/**
	 * Create a scalar function call.
	 * 
	 * @param functionName the name of the function
	 * @param parameters   the function arguments
	 * @param <U>          the result value type
	 * @return the function call
	 */
	public static <U> FunctionCall<U> func(String functionName, CqnValue... parameters) {
		return ScalarFunctionCall.create(functionName, parameters);
	}
	

	/**
	 * Create a literal.
	 * 
	 * @param literal the literal value. Will be passed as it is, if possible.
	 * @param <U>     the literal value type
	 * @return the literal
	 */
	public static <U> Literal<U> literal(U literal) {
		return LiteralImpl.val(literal);
	}

	/**
	 * Create a negation.
	 * 
	 * @param predicate the predicate to apply negation
	 * @return the negated predicate
	 */
	public static Predicate not(Predicate predicate) {
		return Negation.not(predicate);
	}

	@Override
	public List<CqnTransformation> transformations() {
		// Unlike the other getters, this returns the backing list itself, so changes made through
		// it change this builder.
		return transformations;
	}
	public final SelectBuilder<T> addTransformation(CqnTransformation t) {
		Objects.requireNonNull(t, "Transformation must not be null");
		this.transformations.add(t);
		return this;
	}

	public final SelectBuilder<T> transformations(List<CqnTransformation> t) {
		this.transformations.clear();
		t.forEach(this::addTransformation);
		return this;
	}

	@Override
	public String toJson() {
		// Keys are emitted in a fixed order, and empty lists or absent predicates are left out.
		// For example, a distinct select with no other clauses gives only from and distinct.
		Jsonizer cqn = Jsonizer.object("from", source);

		if (isDistinct()) {
			cqn.put("distinct", true);
		}
		if (this.hasInlineCount()) {
			cqn.put("count", true);
		}

		if (!columns.isEmpty()) {
			ArrayNode cols = cqn.array("columns");
			columns.forEach(cols::addPOJO);
		}

		if (!excluding.isEmpty()) {
			ArrayNode excl = cqn.array("excluding");
			excluding.forEach(excl::add);
		}

		where().ifPresent(w -> {
			// The predicate is written as its token sequence, not as a single object.
			ArrayNode where = cqn.array("where");
			w.tokens().forEach(where::addPOJO);
		});

		if (!groupBy.isEmpty()) {
			ArrayNode groupBy = cqn.array("groupBy");
			this.groupBy.forEach(groupBy::addPOJO);
		}

		having().ifPresent(h -> {
			ArrayNode having = cqn.array("having");
			h.tokens().forEach(having::addPOJO);
		});

		if (!orderBy.isEmpty()) {
			ArrayNode orderBy = cqn.array("orderBy");
			this.orderBy.forEach(orderBy::addPOJO);
		}

		if (hasLimit()) {
			cqn.put("limit", LimitImpl.create(top, skip));
		}
				
		search().ifPresent(s -> cqn.put("search", s));
		// The lock key is the mode's CSN name. Its value is the lock itself when a timeout is set,
		// otherwise an empty object.
		getLock().ifPresent(f -> cqn.put(f.mode().csn(), f.timeout().isPresent() ? f : Jsonizer.empty()));
		return Jsonizer.object("SELECT", cqn).toJson();
	}

}
