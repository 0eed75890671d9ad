package com.sap.cds.util;

import com.sap.cds.Result;
import com.sap.cds.impl.ResultImpl;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.ExpressionVisitor;
import com.sap.cds.ql.impl.SelectBuilder;
import com.sap.cds.ql.impl.SelectListValueBuilder;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementNotFoundException;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Enables reading, inserting and updating data with projected elements, if the projection is
 * registered in the CDS model.
 *
 */
public class ProjectionResolver<T extends CqnStatement> {
	/**
	 * Alias target for select items that are not refs; hasAssociation never treats it as an
	 * association.
	 */
	private static final String UNKNOWN = "$unknown$";
	/**
	 * Stops once a step leaves the statement unchanged by identity. Before the first step previous
	 * is null, so this is false for any statement.
	 */
	private final static BiPredicate DEFAULT_STOP_CONDITION =
			(prev, stmnt) -> prev == stmnt;

	private final CdsModel model;
	private final CqnAnalyzer analyzer;
	private final Set<Condition> stopConditions;
	private final Deque<Projection> projectionStack;
	private final boolean useAliases;

	private T current;
	private T previous;

	private ProjectionResolver(CdsModel model, T statement, boolean useAliases) {
		this.analyzer = CqnAnalyzer.create(model);
		// Conditions live in a HashSet, so their evaluation order is unspecified and adding the
		// same instance twice has no effect.
		this.stopConditions = new HashSet<>(Collections.singleton(DEFAULT_STOP_CONDITION));
		this.projectionStack = new ArrayDeque<>();
		this.model = model;
		this.current = statement;
		this.useAliases = useAliases;
	}

	/**
	 * Creates a new projection resolver for the given statement; the resolved statements keep no
	 * aliases.
	 * 
	 * @param model the {@link CdsModel}
	 * @param statement the {@link CqnStatement}
	 */
	@Deprecated
	public ProjectionResolver(CdsModel model, T statement) {
		this(model, statement, false);
	}

	/**
	 * Creates a new projection resolver for the given statement.
	 * 
	 * @param model the {@link CdsModel}
	 * @param statement the {@link CqnStatement}
	 * @param <T> the type of the {@link CqnStatement}
	 * @return the {@link ProjectionResolver}
	 */
	public static <T extends CqnStatement> ProjectionResolver<T> create(CdsModel model, T statement) {
		return new ProjectionResolver<>(model, statement, false);
	}

	/**
	 * Creates a new projection resolver for the given statement.
	 * 
	 * @param model the {@link CdsModel}
	 * @param statement the {@link CqnStatement}
	 * @param aliasedQueries if set to {@code true} the resolved statements keep the aliases of the
	 *        projections; otherwise not
	 * @param <T> the type of the {@link CqnStatement}
	 * @return the {@link ProjectionResolver}
	 */
	public static <T extends CqnStatement> ProjectionResolver<T> create(CdsModel model, T statement, boolean aliasedQueries) {
		return new ProjectionResolver<>(model, statement, aliasedQueries);
	}
	
	/**
	 * Adds a stop condition that checks the previous and the current statement with the given
	 * {@link BiPredicate}.
	 * 
	 * @param resolvedCondition the resolved condition
	 * @return the projection resolver
	 */
	public ProjectionResolver<T> condition(BiPredicate resolvedCondition) {
		this.stopConditions.add(resolvedCondition);
		return this;
	}
	
	/**
	 * Adds a stop condition that checks the previous and the current statement, as well as the
	 * possible resolvement of the current statement with the given {@link TriPredicate}.
	 * 
	 * @param resolvedCondition the resolved condition
	 * @return the projection resolver
	 */
	public ProjectionResolver<T> condition(TriPredicate resolvedCondition) {
		this.stopConditions.add(resolvedCondition);
		return this;
	}

	/**
	 * Tries to resolve all projections of the current statement.
	 * <p>
	 * Before each {@link ProjectionResolver#resolve()} step, the stop conditions added with
	 * {@code condition(...)} are checked, if it is ok to stop the resolving process.
	 * 
	 * @return the {@link ProjectionResolver}
	 */
	public ProjectionResolver<T> resolveAll() {
		while (!stopResolvement()) {
			resolve();
		}
		return this;
	}
	
	/**
	 * @return true if no stop condition holds, i.e. a further {@link #resolve()} step may change
	 *         the statement
	 */
	public boolean canResolve() {
		return !stopResolvement();
	}

	/**
	 * Replaces the root entity of the statement's references by the entity with the given name,
	 * keeping filters, further segments and aliases.
	 * 
	 * @param <T> the type of the statement
	 * @param statement the statement
	 * @param targetName the qualified name of the new root entity
	 * @return a copy of the statement with the new root
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CqnStatement> T changeRoot(T statement, String targetName) {
		String root = statement.ref().firstSegment();
		return (T) CQL.copy(statement, new Modifier() {
			@Override
			public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
				if (!ref.firstSegment().equals(root)) {
					return ref;
				}
				List<Segment> segments = new ArrayList<>(ref.segments());
				segments.set(0, RefSegmentImpl.refSegment(targetName, segments.get(0).filter()));
				return StructuredTypeRefImpl.typeRef(segments, ref.alias().orElse(null));
			}
		});
	}

	private boolean stopResolvement() {
		for (Condition condition : this.stopConditions) {
			boolean test = false;
			// testNext tells which interface the condition implements; the casts below depend on
			// it.
			if (condition.testNext()) {
				// A TriPredicate costs a full trial resolve on a fresh resolver for every check.
				// That resolver starts with previous null, so it removes aliases first.
				var next = ProjectionResolver.create(model, current, useAliases).resolve()
						.getResolvedStatement();
				test = ((TriPredicate) condition).test(previous, current, next);
			} else {
				test = ((BiPredicate) condition).test(previous, current);
			}
			
			if (test)
				return true;
		}
		return false;
	}

	/**
	 * Tries to resolve the aliases of the current statement. If the aliases have been removed, the
	 * resulting statement becomes the current statement.
	 * 
	 * @return the {@link ProjectionResolver}
	 */
	public ProjectionResolver<T> resolveAliases() {
		T resolved = removeAliases(current);
		if (resolved != current) {
			finishResolvementStep(resolved);
		}
		return this;
	}

	@SuppressWarnings({ "unchecked" })
	private T removeAliases(T statement) {
		if (statement.isSelect()) {
			CdsEntity target = this.analyzer.analyze(statement.ref()).targetEntity();

			// Aliased ref items first become plain refs named by their alias; AliasModifier then
			// maps each alias back to its source path.
			T selectWithoutAlias = (T) CQL.copy(statement, new AliasRemover(target, null));
			Map<String, String> aliasMap = calculateAliasMap(statement.asSelect());

			// The pushed projection has a null entity and holds the user's original select, so
			// transform can rename results back to the aliases.
			projectionStack.push(new Projection(null, statement.asSelect()));
			return (T) CQL.copy(selectWithoutAlias, new AliasModifier(null, aliasMap, null));
		}

		return statement;
	}

	/**
	 * Resolve the projection of the current {@link CqnStatement}. If it has been resolved, the new
	 * statement becomes the current statement and the statement before becomes the previous
	 * statement.
	 * 
	 * @return the {@link ProjectionResolver}
	 */
	@SuppressWarnings("unchecked")
	public ProjectionResolver<T> resolve() {
		try {
			// Aliases of the user's statement are removed only in the first step; later steps work
			// on an already resolved statement.
			T resolved = previous == null ? removeAliases(current) : current;

			CdsEntity root = analyzer.analyze(resolved.ref()).rootEntity();
			if (root.query().isPresent()
					&& isSupportedProjection(root, root.query().get())) {

				// resolve the structured type refs of the statement against the projections
				RefModifier refModifier = new RefModifier();
				// The copy below pushes onto projectionStack through RefModifier, so the size
				// taken first marks where the projections of this step begin.
				int oldNumProjections = projectionStack.size();
				resolved = (T) CQL.copy(resolved, refModifier);
			
				// select all projections that were added during the search of the refs
				Iterator<Projection> iter = projectionStack.descendingIterator();
				for (int i = 0; i < oldNumProjections; i++) {
					iter.next();
				}
			
				while (iter.hasNext()) {
					var projection = iter.next();
					var projectionTarget = projection.getEntity();
					var projectionQuery = projection.getQuery();
					if (resolved.isSelect()) {
						resolved = (T) CQL.copy(resolved, new SelectionModifier(projectionTarget, projectionQuery));

						// intermediate projections may have filters that must be respected
						var projectionFilter = projectionQuery.where();
						if (projectionFilter.isPresent()) {
							((SelectBuilder<?>) resolved).filter(projectionFilter.get());
						}
					}
					if (resolved.isInsert() || resolved.isUpsert() || resolved.isUpdate()) {
						// rename the entries of the insert, upsert or update data with the projection's alias map
						new DataAliasResolver(true).resolve(projectionTarget, CqnStatementUtils.getEntries(resolved), new Projection(projectionTarget, projectionQuery));
					}
					resolved = (T) CQL.copy(resolved, new ExtendedAliasModifier(projectionTarget, calculateAliasMap(projectionQuery), projection));

				}
			
				finishResolvementStep(resolved);
				return this;
			}
		} catch (UnsupportedProjectionException e) {
			// silently do nothing
		}

		// If the first step resolves nothing, the alias-removal projection is dropped and current
		// stays the unaliased input, so transform returns data as is.
		if (previous == null) { // empty projection stack
			projectionStack.clear();
		}

		// previous becomes identical to current here, which makes DEFAULT_STOP_CONDITION end
		// resolveAll.
		finishResolvementStep(current);
		return this;
	}
	
	/**
	 * Resets the stored previous- and current <code>CqnStatement</code>s of this projection
	 * resolver for the next resolvement step.
	 * 
	 * @param resolved the resolved {@link CqnStatement}
	 */
	private void finishResolvementStep(T resolved) {
		this.previous = current;
		this.current = resolved;
	}

	private boolean isSupportedProjection(CdsEntity target, CqnSelect projection) {
		var items = projection.items();

		return (items.isEmpty() || containsStar(items) || hasConcreteElement(target, items))
				&& projection.groupBy().isEmpty()
				&& projection.having().isEmpty()
				&& (current.isSelect() || projection.where().isEmpty())
				&& !projection.from().isJoin()
				&& !projection.isDistinct()
				&& !isTemporal(target);
	}

	private boolean containsStar(List<CqnSelectListItem> items) {
		return items.stream().anyMatch(CqnSelectListItem::isStar);
	}

	private boolean hasConcreteElement(CdsEntity target, List<CqnSelectListItem> items) {
		return slvs(items).anyMatch(slv -> slv.value().isRef() && isConcreteElementOf(target, slv));
	}

	private Stream<CqnSelectListValue> slvs(List<CqnSelectListItem> items) {
		return items.stream()
				.flatMap(CqnSelectListItem::ofValue);
	}

	private boolean isConcreteElementOf(CdsEntity entity, CqnSelectListValue slv) {
		// Names not found on the entity count as concrete.
		return entity.findElement(slv.displayName()).map(e -> !e.isVirtual()).orElse(true);
	}

	/**
	 * Entities with cds.valid.from or cds.valid.to elements are resolved only for inserts.
	 */
	private boolean isTemporal(CdsEntity entity) {
		return !current.isInsert()
				&& entity.elements().anyMatch(
						e -> e.findAnnotation("cds.valid.from").isPresent() || e.findAnnotation("cds.valid.to").isPresent());
	}

	private RefAndAliases resolveRefAndAliases(CqnStructuredTypeRef ref, Projection currentProjection) {
		StructuredType<?> resolvedRef = null;
		CdsStructuredType currentRefTarget = null;
		var previousAliasMap = new HashMap<String, String>();

		for (var iterator = analyzer.analyze(ref).iterator(); iterator.hasNext();) {
			var segment = iterator.next();

			if (resolvedRef == null) {
				var queryOptional = segment.entity().query();
				if (!queryOptional.isPresent()) {
					// A ref whose root is not a projection is returned unchanged with an empty
					// alias map.
					return new RefAndAliases(ref, new HashMap<>());
				}
				currentRefTarget = analyzer.analyze(queryOptional.get()).targetEntity();
				resolvedRef = CQL.entity(currentRefTarget.getQualifiedName());
			} else {
				String id = segment.segment().id();
				// The id of a later segment is renamed by the alias map built for the previous
				// segment's projections. That map is then cleared and rebuilt for this segment
				// below.
				String resolvedId = previousAliasMap.getOrDefault(id, id);
				resolvedRef = resolvedRef.to(resolvedId);
				
				try {
					currentRefTarget = currentRefTarget.getTargetOf(resolvedId);
				} catch (CdsElementNotFoundException e) {
					// A path element missing on the source entity cannot be mapped, which aborts
					// the whole resolve step.
					throw new UnsupportedProjectionException();
				}
			}
			
			var filter = segment.segment().filter().orElse(null);
			if (filter != null) {
				resolvedRef.filter(filter);
			}

			previousAliasMap.clear();

			// if the current entity is a projection, let's check it
			if (segment.type() instanceof CdsEntity && currentRefTarget instanceof CdsEntity) {
				var projectionsToResolve = getProjectionStack(segment.entity(), currentRefTarget.as(CdsEntity.class));
				var projectionIterator = projectionsToResolve.descendingIterator();
				
				while (projectionIterator.hasNext()) {
					var projection = projectionIterator.next();
					var aliasMap = calculateAliasMap(projection.getQuery());
					
					// resolve the filter and respect the aliases
					if (filter != null) {
						var resolvedFilter = CQL.copy(filter, new AliasModifier(projection.getEntity(), aliasMap, currentProjection));
						resolvedRef = resolvedRef.filter(resolvedFilter);
						filter = resolvedFilter;
					}

					// Only the projections of the last segment are recorded. Without a
					// currentProjection they go onto the top-level stack, otherwise under
					// currentProjection.refs keyed by the unresolved ref.
					if (!iterator.hasNext()) {
						// the last segment of the search goes maybe to the top-level projection
						if (currentProjection == null) {
							projectionStack.push(projection);
						} else {
							var projections = currentProjection.refs.get(ref);
							if (projections == null) {
								projections = new ArrayDeque<>();
								currentProjection.refs.put(ref, projections);
							}
							projections.push(projection);
						}
					}
					// Existing entries are first chained through this projection's map, so an
					// alias keeps pointing at the deepest source name.
					previousAliasMap.replaceAll((k, v) -> aliasMap.getOrDefault(v, v));
					// Composes alias maps over nested projections. With outer {x→y} and inner
					// {y→z}, the replaceAll gives {x→z}, and y→z is then added because no value
					// equals y, giving {x→z, y→z}.
					aliasMap.entrySet().stream().filter(e -> !previousAliasMap.containsValue(e.getKey())).forEach(e -> previousAliasMap.put(e.getKey(), e.getValue()));
				}
			}
		}

		if (currentProjection != null) {
			// Keeps the unresolved-to-resolved ref pair so DataAliasResolver can find the renamed
			// association name in result or write data.
			currentProjection.aliases.put(ref, resolvedRef.asRef());
		}

		return new RefAndAliases(resolvedRef.asRef(), previousAliasMap);
	}
	
	private static class RefAndAliases {
		private final CqnStructuredTypeRef ref;
		private final Map<String, String> aliases;
		
		public RefAndAliases(CqnStructuredTypeRef ref, Map<String, String> aliases) {
			this.ref = ref;
			this.aliases = aliases;
		}
	}
	
	private ElementRef<?> resolveRef(CdsEntity root, CqnElementRef ref, Projection currentProjection) {
		// All but the last segment are resolved as a path rooted at root; the last segment is then
		// renamed by the alias map of that path. Both helpers need a ref of at least one segment.
		StructuredTypeRef structuredType = prefix(root, skipLast(ref));
		RefAndAliases resolvedRefAndAliases = resolveRefAndAliases(structuredType, currentProjection);
		var resolvedStructuredType = resolvedRefAndAliases.ref;
		var aliases = resolvedRefAndAliases.aliases;
		var resolvedSegments = skipFirst(resolvedStructuredType);
		// skipFirst removes the root entity segment that prefix added.
		ElementRef<Object> result = CQL.to(resolvedSegments).get(aliases.getOrDefault(ref.lastSegment(), ref.lastSegment()));
		if (currentProjection != null) {
			currentProjection.aliases.put(ref, result);
		}
		return result;
	}
	
	private StructuredType<?> resolveType(CdsEntity root, CqnStructuredTypeRef ref, Projection currentProjection) {
		StructuredTypeRef structuredType = prefix(root, ref.segments());
		RefAndAliases resolvedRefAndAliases = resolveRefAndAliases(structuredType, currentProjection);
		var resolvedStructuredType = resolvedRefAndAliases.ref;
		var resolvedSegments = skipFirst(resolvedStructuredType);
		return CQL.to(resolvedSegments);
	}
	
	private static StructuredTypeRef prefix(CdsEntity root, List<? extends Segment> list) {
		List<Segment> segments = new ArrayList<>();
		segments.add(CQL.refSegment(root.getQualifiedName()));
		segments.addAll(list);
		return CQL.to(segments).asRef();
	}
	
	private Map<String, String> calculateAliasMap(CqnSelect query) {
		CdsEntity queryTarget = analyzer.analyze(query).targetEntity();
		return calculateAliasMap(queryTarget, query.items());
	}
	
	private Map<String, String> calculateAliasMap(CdsEntity queryTarget, List<CqnSelectListItem> items) {
		var aliasMap = new HashMap<String, String>();

		items.stream().flatMap(CqnSelectListItem::ofValue).forEach(slv -> {
			var alias = slv.alias().orElse(null);
			if (alias != null) {
				var val = slv.value();
				if (val.isRef()) {
					var ref = val.asRef();
					var original = ref.path();
					aliasMap.put(alias, original);
		
					// look for flattened elements of single-valued associations
					var singleValuedAssociation = CdsModelUtils.findElement(queryTarget, ref).map(e -> e.getType().isAssociation() && CdsModelUtils.isSingleValued(e.getType())).orElse(true);
					if (singleValuedAssociation) {
						// query: SELECT ... asource_first, asource_second, asource_third as asource ...
						// annotation-proj: SELECT ... asource.first, asource.second, asource.third ...
						String prefix = original + "_";
						queryTarget.elements()
							.map(e -> e.getName())
							.filter(e -> e.startsWith(prefix))
							.forEach(e -> {
								var elementInStruct = e.substring(prefix.length() - 1);
								aliasMap.put(alias + elementInStruct, e);
							});
					}
				} else {
					aliasMap.put(alias, UNKNOWN);
				}

			}
		});
		
		return aliasMap;
	}
	
	private class AliasRemover implements Modifier {
		private final CdsEntity target;
		private final Projection currentProjection;

		public AliasRemover(CdsEntity target, Projection currentProjection) {
			this.target = target;
			this.currentProjection = currentProjection;
		}

		@Override
		public CqnSelectListItem selectListValue(Value<?> value, String alias) {
			// Aliased refs become a plain ref to the alias name; other values keep their alias.
			if (value.isRef() && alias != null) {
				return CQL.get(alias).withoutAlias();
			}
			return SelectListValueBuilder.select(value).as(alias).build();
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public CqnSelectListItem expand(CqnExpand expand) {
			var items = expand.items();
			var ref = expand.ref();
			
			// no resolvement necessary, as all fields will be expanded
			if (ref.firstSegment().equals("*")) {
				return expand;
			}

			CdsEntity expandTarget = CdsModelUtils.target(target, ref.segments()).as(CdsEntity.class);
			AliasRemover aliasRemover = new AliasRemover(expandTarget, currentProjection);
			List<CqnSelectListItem> unaliasedItems = items.stream().map(i -> ExpressionVisitor.copy(i, aliasRemover)).collect(Collectors.toList());
			
			// for the modified alias (a_id as aid), we need to create an alias map
			Map<String, String> expandAliasMap = calculateAliasMap(expandTarget, items);
			AliasModifier aliasModifier = new AliasModifier(null, expandAliasMap, currentProjection);
			List<CqnSelectListItem> resolvedItems = unaliasedItems.stream().map(i -> ExpressionVisitor.copy(i, aliasModifier)).collect(Collectors.toList());
			List<CqnSortSpecification> resolvedOrderBy = expand.orderBy().stream().map(o -> ExpressionVisitor.copy(o, aliasModifier)).collect(Collectors.toList());
			return CQL.to(ref.segments()).as(ref.alias().orElse(null))
					.expand((Iterable) resolvedItems)
					.orderBy(resolvedOrderBy)
					.limit(expand.top(), expand.skip());
		}
	}

	private class AliasModifier implements Modifier {
		protected final CdsEntity target;
		protected final Map<String, String> aliasMap;
		protected final Map<CqnElementRef, String> sliAlias;
		protected final Projection currentProjection;

		public AliasModifier(CdsEntity target, Map<String, String> aliasMap, Projection currentProjection) {
			this.target = target;
			this.aliasMap = aliasMap;
			this.sliAlias = new HashMap<>();
			this.currentProjection = currentProjection;
		}

		@Override
		public CqnSelectListItem selectListValue(Value<?> value, String alias) {
			// With useAliases, a rewritten select item gets its old display name back. sliAlias is
			// keyed by the ref returned from ref(), so only values rewritten there get an alias.
			if (useAliases && alias == null && value.isRef()) {
				alias = sliAlias.get(value.asRef());
			}
			return SelectListValueBuilder.select(value).as(alias).build();
		}

		@Override
		public CqnValue ref(CqnElementRef ref) {
			// Single-segment refs are renamed directly through the alias map.
			if (ref.size() == 1) {
				String id = ref.firstSegment();
				var elementRef = CQL.get(aliasMap.getOrDefault(id, id));

				if (useAliases && !elementRef.lastSegment().equals(id)) {
					sliAlias.put(elementRef, id);
				}
				return elementRef;
			}

			// Multi-segment refs are resolved through the projections along their path.
			if (target != null) {
				ElementRef<?> elementRef = resolveRef(target, ref, currentProjection);
				if (useAliases && !elementRef.lastSegment().equals(ref.displayName())) {
					sliAlias.put(elementRef, ref.displayName());
				}
				return elementRef;
			}

			// Without a target, the whole dotted path is looked up as one alias key.
			String id = ref.path();
			if (aliasMap.containsKey(id)) {
				ElementRef<Object> elementRef = CQL.get(aliasMap.get(id));
				sliAlias.put(elementRef, id);
				return elementRef;
			}
			
			return ref;
		}
	}

	/**
	 * Modifies/selects the items of a projection.
	 */
	private class SelectionModifier implements Modifier {
		private final CdsEntity target;
		private final CqnSelect query;
		private final Map<String, String> aliasMap;
		private final CdsEntity projectionTarget;

		public SelectionModifier(CdsEntity target, CqnSelect query) {
			this.target = target;
			this.query = query;
			this.aliasMap = calculateAliasMap(query);
			this.projectionTarget = analyzer.analyze(query).targetEntity();
		}

		@Override
		public List<CqnSelectListItem> items(List<CqnSelectListItem> items) {
			// A projection that selects * passes every item through unchanged.
			if (CqnStatementUtils.isSelectStar(query.items())) {
				return items; // no need to select again!	
			}

			boolean hasStar = false;
			boolean hasExpandStar = false;
			Set<String> selected = new HashSet<>();
			List<CqnSelectListItem> slis = new ArrayList<>();

			for (var item : items) {
				if (item.isStar()) {
					hasStar = true;
					continue;
				} else if (item.isExpand() && item.asExpand().ref().firstSegment().equals("*")) {
					hasExpandStar = true;
					continue;
				}

				// determine the display name of the item
				String displayName = null;
				var ref = asRef(item);
				if (ref.isPresent()) {
					CdsElement element = CdsModelUtils.element(target, ref.get().segments());
					// With aliases, the display name is the element name on target rather than the
					// item's alias.
					if (useAliases) {
						displayName = element.getName();
					}
				}
				if (displayName == null) {
					if (item.isValue()) {
						displayName = item.asValue().displayName();
					} else if (item.isExpand()) {
						displayName = item.asExpand().displayName();
					}
				}

				// filter virtual elements from expand and columns
				if (displayName == null || isAllowedSelection(displayName)) {
					if (displayName != null) {
						selected.add(displayName);
					}

					slis.add(item);
				}
			}

			// replace * by the concrete elements that are allowed on this level
			if (hasStar || items.isEmpty()) {
				target.concreteNonAssociationElements()
						.filter(e -> isAllowedSelection(e.getName()))
						.filter(e -> useAliases || !selected.contains(e.getName()))
						.map(e -> CQL.get(e.getName()).withoutAlias())
						.forEach(slis::add);
			}

			// An expand of "*" is replaced by one expand per non-virtual association allowed on
			// this level.
			if (hasExpandStar) {
				target.associations()
						.filter(a -> !a.isVirtual())
						.filter(e -> isAllowedSelection(e.getName()))
						.filter(e -> useAliases || !selected.contains(e.getName()))
						.map(e -> CQL.to(e.getName()).expand())
						.forEach(slis::add);
			}

			return slis;
		}

		private static Optional<CqnReference> asRef(CqnSelectListItem item) {
			if (item.isRef()) {
				return Optional.of(item.asRef());
			}

			if (item.isSelectList()) {
				return Optional.of(item.asSelectList().ref());
			}

			return Optional.empty();
		}
		
		@Override
		public Set<String> excluding(Set<String> excluding) {
			Set<String> all = new HashSet<>(excluding);
			all.addAll(query.excluding());
			return all;
		}

		/**
		 * Check if we can select that elements on this level. If it is not existent on this level
		 * and always have been existent in the projection, it is not allowed. If is it existent on
		 * this level and not existent in the projection it is also not allowed. If it is existent
		 * on neither level, it is allowed.
		 */
		private boolean isAllowedSelection(String element) {
			// An element is kept only if it exists on both levels or on neither; aliasMap
			// translates the name to the projection's source name first.
			String mapped = aliasMap.getOrDefault(element, element);

			boolean existsOnThisLevel = CdsModelUtils.findElement(target, CQL.get(element)).isPresent();
			boolean existsOnNextLevel = CdsModelUtils.findElement(projectionTarget, CQL.get(mapped)).isPresent();

			return existsOnThisLevel == existsOnNextLevel;
		}
	}
	
	private class RefModifier implements Modifier {
		
		@Override
		public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
			// A null currentProjection makes the found projections go onto the top-level
			// projectionStack.
			return resolveRefAndAliases(ref, null).ref;
		}
	}

	private class ExtendedAliasModifier extends AliasModifier {
		public ExtendedAliasModifier(CdsEntity target, Map<String, String> aliasMap, Projection currentProjection) {
			super(target, aliasMap, currentProjection);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public CqnSelectListItem expand(CqnExpand expand) {
			var ref = expand.ref();
			
			// no resolvement necessary, as all fields will be expanded
			if (ref.firstSegment().equals("*")) {
				return expand;
			}

			var items = expand.items();
			var orderBy = expand.orderBy();
			StructuredType<?> resolvedType = resolveType(target, ref, currentProjection);
			if (useAliases && !resolvedType.asRef().lastSegment().equals(expand.displayName())) {
				resolvedType = resolvedType.as(expand.displayName());
			}
						
			// Without recorded projections for this path, the expand items are attached unchanged.
			Optional<Deque<Projection>> projections = findProjections(ref);
			if (projections.isEmpty()) {
				return resolvedType.expand((Iterable) items)
					.orderBy(orderBy)
					.limit(expand.top(), expand.skip());
			}

			CdsEntity initialTarget = target;
			CdsEntity expandTarget = CdsModelUtils.target(initialTarget, ref.asRef().segments()).as(CdsEntity.class);
			List<CqnSelectListItem> resolvedItems = items;
			List<CqnSortSpecification> resolvedOrderBy = orderBy;
			// Projections are applied outermost first. After each one, expandTarget moves to that
			// projection's source entity for the next.
			for (var descendingIterator = projections.get().descendingIterator(); descendingIterator.hasNext();) {
				var currentProjection = descendingIterator.next();
				CqnSelect expandQuery = currentProjection.getQuery();
				List<CqnSelectListItem> expandedItems = new SelectionModifier(expandTarget, expandQuery).items(resolvedItems);
				
				ExtendedAliasModifier aliasModifier = new ExtendedAliasModifier(expandTarget, calculateAliasMap(expandQuery), currentProjection);
				resolvedItems = expandedItems.stream().map(i -> ExpressionVisitor.copy(i, aliasModifier)).collect(Collectors.toList());
				resolvedOrderBy = resolvedOrderBy.stream().map(o -> ExpressionVisitor.copy(o, aliasModifier)).collect(Collectors.toList());
				expandTarget = CdsModelUtils.entity(model, expandQuery.ref());
			}
			// all items that are relevant to process further and
			// attach it to the current resolved type
			return resolvedType
					.expand((Iterable) resolvedItems)
					.orderBy(resolvedOrderBy)
					.limit(expand.top(), expand.skip());
		}

		private Optional<Deque<Projection>> findProjections(CqnStructuredTypeRef ref) {
			return currentProjection
					.refs
					.entrySet()
					.stream()
					.filter(e -> skipFirst(e.getKey()).equals(ref.segments()))
					.map(Map.Entry::getValue)
					.findAny();
		}
		
		@Override
		public Set<String> excluding(Set<String> excluding) {
			// Excluded names are translated to source names through this level's alias map.
			return excluding.stream().map(e -> aliasMap.getOrDefault(e, e)).collect(Collectors.toSet());
		}
		
		@Override
		public CqnPredicate match(CqnMatchPredicate match) {
			if (target != null) {
				var ref = match.ref();
				var resolvedRef = resolveType(target, ref, currentProjection).asRef();
				CqnPredicate resolvedFilter = match.predicate().map(p -> resolvePredicate(ref, p)).orElse(null);
				return CQL.match(resolvedRef, resolvedFilter, match.quantifier());
			}
			
			return match;
		}
		
		private CqnPredicate resolvePredicate(CqnStructuredTypeRef ref, CqnPredicate pred) {
			var projections = findProjections(ref);
			if (projections.isPresent()) {
				CdsEntity targetEntity = CdsModelUtils.target(target, ref.segments()).as(CdsEntity.class);
				
				for (var iter = projections.get().descendingIterator(); iter.hasNext();) {
					var projection = iter.next();
					var query = projection.getQuery();
					
					pred = CQL.copy(pred, new ExtendedAliasModifier(targetEntity, calculateAliasMap(query), projection));
					
					// The target moves down only when another projection follows.
					if (iter.hasNext()) {
						targetEntity = CdsModelUtils.entity(model, query.ref());
					}
				}
			}
			
			return pred;
		}
		
		@Override
		public Predicate exists(Select<?> subQuery) {
			// Only two-segment "$outer.<id>" refs with a known alias are renamed. The subquery's
			// where is replaced on the passed subquery itself.
			subQuery.where().map(w -> CQL.copy(w, new Modifier() {
				@Override
				public CqnValue ref(CqnElementRef ref) {
					String id = ref.lastSegment();
					if (ref.size() == 2 && "$outer".equals(ref.firstSegment()) && aliasMap.containsKey(id)) {
						return ElementRefImpl.elementRef("$outer", aliasMap.get(id));
					}
					
					return ref;
				}
			})).ifPresent(subQuery::where);
			
			return CQL.exists(subQuery);
		}
	}

	/**
	 * Tries to reverse mapped entries. Used to transform a the result of a def-view to a
	 * annotation-expansions/projections and vice versa.
	 */
	private class DataAliasResolver {
		/**
		 * true renames write data from projection names to source names; false renames result data
		 * from source names back to projection names.
		 */
		private final boolean forwardMapping;
		
		public DataAliasResolver(boolean forwardMapping){
			this.forwardMapping = forwardMapping;
		}
		
		public void resolve(CdsEntity target, List<? extends Map<String, Object>> entries, Projection projection) {
			// Nested association data is handled before the keys of this level are renamed,
			// because it is looked up under this level's names.
			if (projection.refs.isEmpty()) {
				// no expanded refs recorded: resolve the data of all associations of the target
				target.associations().forEach(a -> resolveAssociation(entries, projection, a));
			} else {
				// resolve the data of the expanded refs with their recorded projections
				projection.refs.entrySet().forEach(refEntry -> resolveExpandedEntities(entries, projection, refEntry));
			}

			var aliasMap = calculateAliasMap(projection.getQuery());
			// Names from recorded ref rewrites are added with putIfAbsent, so explicit aliases
			// win.
			projection.aliases.entrySet().forEach(entry -> aliasMap.putIfAbsent(entry.getKey().lastSegment(), entry.getValue().lastSegment()));
			// projectedType can be null for projections built without an entity; the
			// virtual-element check is then skipped.
			var projectedType = forwardMapping ? analyzer.analyze(projection.getQuery()).targetEntity() : projection.getEntity();
			
			entries.forEach(entry -> {
				var renamedEntry = new HashMap<String, Object>();
				entry.forEach((key, value) -> {
					for(String mapping : getMapping(key, aliasMap)) {
						if (projectedType != null) {
							// avoid adding virtual fields
							boolean onLevel = CdsModelUtils.findElement(target, CQL.get(key)).isPresent();
							boolean onProjection = CdsModelUtils.findElement(projectedType, CQL.get(mapping)).isPresent();
							
							// skip elements that exist on only one of both levels, unless they are mapped to a path
							boolean badMapping = onLevel != onProjection;
							// A key present on only one of the two levels is dropped, unless its
							// mapping is itself an alias of a dotted path.
							if (badMapping && (!aliasMap.containsKey(mapping) || aliasMap.get(mapping).split("\\.").length <= 1)) {
								continue;
							}
						}

						DataUtils.resolvePathAndAdd(renamedEntry, mapping, value);
					}
				});
				// Entries are rewritten in place.
				entry.clear();
				entry.putAll(renamedEntry);
			});
		}

		private void resolveExpandedEntities(List<? extends Map<String, Object>> entries, Projection projection,
				Map.Entry<CqnStructuredTypeRef, Deque<Projection>> refEntry) {
			var ref = projection.aliases.get(refEntry.getKey());
			String name = ref.lastSegment();
			List<Map<String, Object>> associationEntries = getAssociationEntries(entries, name);
			if (associationEntries.isEmpty()) {
				return;
			}
			for (var childProjection : refEntry.getValue()) {
				var childProjectionTarget = CqnAnalyzer.create(model).analyze(childProjection.getQuery()).targetEntity();
				resolve(childProjectionTarget, associationEntries, childProjection);
			}
		}

		private void resolveAssociation(List<? extends Map<String, Object>> entries, Projection projection,
				CdsElement a) {
			String associationName = a.getName();
			CdsEntity associationTarget = a.getType().as(CdsAssociationType.class).getTarget();
			List<Map<String, Object>> associationEntries = getAssociationEntries(entries, associationName);
			if (associationEntries.isEmpty()) {
				return;
			}
			// getMapping never returns an empty list, so get(0) is always valid.
			String resolvedAssociationName = getMapping(associationName, projection).get(0);
			Deque<Projection> associationProjections = new LinkedList<>();
			CdsEntity resolvedTarget = getResolvedTarget(projection, forwardMapping);
			if (resolvedTarget != null && hasAssociation(resolvedTarget, resolvedAssociationName)) {
				CdsEntity resolvedAssociationTarget = (CdsEntity) resolvedTarget.getTargetOf(resolvedAssociationName);
				associationProjections = getProjectionStack(forwardMapping ? associationTarget : resolvedAssociationTarget, forwardMapping ? resolvedAssociationTarget : associationTarget);
			} else {
				// may be it was expanded, but not listed in the alias mapping
				for (var item : projection.getQuery().items()) {
					if (item.isExpand() && item.asExpand().displayName().equals(resolvedAssociationName)) {
						// now we can add an incomplete expand-join projection for further mapping. We
						// ignore on- and from-properties, as we only map a entries on a list.
						associationProjections.add(new Projection(null, Select.from(associationTarget).columns(item.asExpand().items())));
						break;
					}
				}
			}
			
			// Write data goes through the projections outermost first, result data innermost
			// first.
			var iter = forwardMapping ? associationProjections.descendingIterator() : associationProjections.iterator();
			for (; iter.hasNext();) {
				var associationProjection = iter.next();
				resolve(getResolvedTarget(associationProjection, !forwardMapping), associationEntries, associationProjection);
			}
		}

		private boolean hasAssociation(CdsEntity target, String associationName) {
			return !UNKNOWN.equals(associationName) && target.findElement(associationName).filter(e -> e.getType().isAssociation()).isPresent();
		}

		@SuppressWarnings("unchecked")
		private List<Map<String, Object>> getAssociationEntries(List<? extends Map<String, Object>> entries, String name) {
			List<Map<String, Object>> associationEntries = new ArrayList<>();
			for (var entry : entries) {
				Object value = entry.get(name);
				// A Map is to-one data and a List is to-many data; null or other values are
				// skipped.
				if (value instanceof Map) {
					associationEntries.add((Map<String, Object>) value);
				} else if (value instanceof List) {
					// to-many association
					associationEntries.addAll((List<Map<String, Object>>) value);
				}
			}
			return associationEntries;
		}

		private List<String> getMapping(String key, Projection projection) {
			return getMapping(key, calculateAliasMap(projection.getQuery()));
		}
		
		private List<String> getMapping(String key, Map<String, String> aliasMap) {
			if (forwardMapping) {
				return List.of(aliasMap.getOrDefault(key, key));
			}
			
			// Reverse lookup returns every alias whose source equals key. With {a→x, b→x}, the key
			// x yields [a, b] in HashMap order, so the value is copied to both.
			var mapping = aliasMap.entrySet().stream().filter(e -> e.getValue().equals(key)).map(e -> e.getKey()).toList();
			
			if (mapping.isEmpty()) {
				// If there is no exact match, aliases of dotted paths ending in key are used, then
				// key itself.
				mapping = aliasMap.entrySet().stream().filter(e -> getLastSegment(e.getValue()).equals(key)).map(e -> e.getKey()).toList();
			}
			
			if (mapping.isEmpty()) {
				mapping = List.of(key);
			}
			
			return mapping;
		}
		
		private CdsEntity getResolvedTarget(Projection projection, boolean forward) {
			if (forward) {
				return analyzer.analyze(projection.getQuery()).targetEntity();
			}
			
			return projection.getEntity();
		}

		private String getLastSegment(String segments) {
			if (segments == null || segments.isEmpty()) {
				return segments;
			}
			// Example: "a.b.c" gives "c".
			var segmentArray = segments.split("\\.");
			return segmentArray[segmentArray.length - 1];
		}
	}

	/**
	 * Get the resolved {@link CqnStatement} from the projection resolver. The returned statement is
	 * the statement provided in the {@code create()} or the result of the last resolvement step.
	 * 
	 * @return the resolved {@link CqnStatement}
	 */
	public T getResolvedStatement() {
		return this.current;
	}

	/**
	 * Transforms the {@link List} with entries of the result to the structure of an
	 * expanded/projected entity. A copy of the {@link List} is transformed and the provided
	 * {@link List} is left as before.
	 * 
	 * @param entries the {@link List} of entries to transform
	 * @return the transformed {@link List} of entries
	 */
	public List<? extends Map<String, Object>> transform(List<? extends Map<String, Object>> entries) {
		// With no projection recorded the input list itself is returned.
		if (projectionStack.isEmpty()) {
			return entries;
		}
		
		var copy = DataUtils.copyGenericList(entries);
		var dataAliasResolver = new DataAliasResolver(false);
		CdsEntity target = analyzer.analyze(current.ref()).targetEntity();
		
		// ArrayDeque iterates from the most recent push, so the innermost projection is undone
		// first, starting from the resolved target.
		for (var projection : projectionStack) {
			dataAliasResolver.resolve(target, copy, projection);
			target = projection.getEntity();
		}

		return copy;
	}

	/**
	 * Transforms the {@code Result} to the structure of an expanded/projected entity.
	 * 
	 * @param result the result of the resolved statement
	 * @return the transformed {@code Result}
	 */
	public Result transform(Result result) {
		if (projectionStack.isEmpty()) {
			return result;
		}

		var transformedResult = transform(result.list());
		var builder =  ResultImpl.from(result).rows(transformedResult);
		if (current.isSelect()) {
			// getLast is the first projection pushed, i.e. the one holding the user's original
			// select.
			builder.rowType(CqnStatementUtils.rowType(model, projectionStack.getLast().getQuery()));
		}
		return builder.result();
	}

	/**
	 * Internal class for mapping inner statements for projections.
	 */
	private static class Projection {
		private final CdsEntity entity;
		private final CqnSelect query;

		/**
		 * Maps each unresolved ref to the projections crossed along it, with the innermost at the
		 * head.
		 */
		private Map<CqnStructuredTypeRef, Deque<Projection>> refs = new HashMap<>();
		/**
		 * Maps each unresolved ref to its resolved ref.
		 */
		private Map<CqnReference, CqnReference> aliases = new HashMap<>();

		public Projection(CdsEntity entity, CqnSelect query) {
			this.entity = entity;
			this.query = query;
		}

		public CdsEntity getEntity() {
			return entity;
		}

		public CqnSelect getQuery() {
			return query;
		}
	}

	private interface Condition {
		default boolean testNext() {
			return false;
		}
	}

	@FunctionalInterface
	public interface BiPredicate extends Condition, java.util.function.BiPredicate<CqnStatement, CqnStatement> {
	}

	@FunctionalInterface
	public interface TriPredicate extends Condition {
		boolean test(CqnStatement previous, CqnStatement current, CqnStatement next);

		default boolean testNext() {
			return true;
		}
	}

	private static class UnsupportedProjectionException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * subList throws on a ref with no segments.
	 */
	private static List<? extends Segment> skipFirst(CqnReference ref) {
		List<? extends Segment> segments = ref.segments();
		return segments.subList(1, segments.size());
	}

	/**
	 * subList throws on a ref with no segments.
	 */
	private static List<? extends Segment> skipLast(CqnReference ref) {
		List<? extends Segment> segments = ref.segments();
		return segments.subList(0, segments.size() - 1);
	}

	/**
	 * Walks down from top through each projection's source until an entity with bottom's qualified
	 * name or a non-projection entity is reached. The returned stack has the deepest projection at
	 * its head.
	 */
	private Deque<Projection> getProjectionStack(CdsEntity top, CdsEntity bottom) {
		var stack = new LinkedList<Projection>();
		var currentEntity = top;

		while (!currentEntity.getQualifiedName().equals(bottom.getQualifiedName())) {
			var optQuery = currentEntity.query();

			if (!optQuery.isPresent()) {
				// not a projection, stop here
				break;
			} else if (!isSupportedProjection(currentEntity, optQuery.get())) {
				// Throwing aborts the resolve step, which resolve catches.
				throw new UnsupportedProjectionException();
			}

			stack.push(new Projection(currentEntity, optQuery.get()));
			currentEntity = analyzer.analyze(optQuery.get()).targetEntity();
		}

		return stack;
	}
}
