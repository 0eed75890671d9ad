/*
 * Rewrites a search expression into an ordinary filter over the searchable element paths of a
 * structured type. Those paths come from explicit cds.search and Search.defaultSearchElement
 * annotations or, when none apply, from plain string elements, and annotated associations add
 * their target's paths. Each search term becomes an OR of case-insensitive containment tests over
 * the paths. getSearchableElements supplies the list that searchToLikeExpression expands over, and
 * moveSearchToWhere ANDs the resulting predicate into the where clause and clears the search. The
 * tenant discriminator path named by the @cds.java.tenant.discriminator annotation is excluded on
 * both the explicit and the derived route.
 */
package com.sap.cds.util;

import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.Connective;
import com.sap.cds.impl.builder.model.ContainmentTest;
import com.sap.cds.impl.builder.model.CqnNull;
import com.sap.cds.impl.builder.model.Disjunction;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.impl.builder.model.Negation;
import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.util.Stack;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnPassThroughSearchPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSearchTermPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.impl.SelectBuilder;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This utility implements searching.
 */
public class CdsSearchUtils {

	/**
	 * Boolean element annotation: a true value makes a non-virtual element searchable even without
	 * any cds.search annotation on the type.
	 */
	private static final String DEFAULT_SEARCH_ELEMENT = "Search.defaultSearchElement";
	/**
	 * Prefix of type annotations naming element paths, e.g. "cds.search.author.name" names path
	 * "author.name", which path() cuts off after the prefix and its dot.
	 */
	private static final String CDS_SEARCH = "cds.search";
	public static final String CORE_COMPUTED = "Core.Computed";

	private CdsSearchUtils() {
	}

	public static Collection<CqnElementRef> searchableElementRefs(CdsStructuredType targetType) {
		return searchableRefs(targetType);
	}

	/**
	 * The select must be a SelectBuilder. An existing where w becomes w AND filter, an absent one
	 * becomes filter alone, and the search is then set to null so it is not applied a second time.
	 */
	public static void moveSearchToWhere(CqnSelect select, CqnPredicate filter) {
		SelectBuilder<?> selectBuilder = (SelectBuilder<?>) select;
		selectBuilder.where(select.where().map(w -> Conjunction.and(w, filter)).orElse(filter));
		selectBuilder.search((CqnPredicate) null);
	}

	/**
	 * An empty element list gives FALSE, since no element can contain the term. Otherwise operands
	 * are expected to be visited before their connective: leaves push, connectives and negations
	 * pop their operands, and the single remaining entry is the result. Example: "a OR NOT b" over
	 * elements x and y gives (x~a OR y~a) OR NOT (x~b OR y~b).
	 */
	public static CqnPredicate searchToLikeExpression(Collection<CqnElementRef> elements, CqnPredicate expression) {
		if (elements.isEmpty()) {
			return CqnBoolLiteral.FALSE;
		}

		Stack<CqnPredicate> stack = new Stack<>();
		CqnVisitor visitor = new CqnVisitor() {

			@Override
			public void visit(CqnSearchTermPredicate search) {
				stack.push(anyElementContains(search.searchTerm()));
			}

			@Override
			public void visit(CqnPassThroughSearchPredicate search) {
				stack.push(anyElementContains(search.searchString()));
			}

			@Override
			public void visit(CqnConnectivePredicate connective) {
				// Pops exactly as many entries as the connective has operands, so the operands
				// pushed for it are combined into one node.
				int n = connective.predicates().size();
				stack.push(Connective.create(connective.operator(), stack.pop(n)));
			}

			@Override
			public void visit(CqnNegation cqnNegation) {
				stack.push(Negation.not(stack.pop()));
			}

			private CqnPredicate anyElementContains(String searchTerm) {
				return elements.stream()
						.map(e -> containsCaseInsensitive(e, searchTerm))
						.collect(Disjunction.or());
			}
		};

		expression.accept(visitor);
		return stack.pop();
	}

	/**
	 * Element names set explicitly on the select take precedence, minus the tenant discriminator;
	 * without them the paths are derived from the type's annotations.
	 */
	public static Collection<CqnElementRef> getSearchableElements(CqnSelect select, CdsStructuredType targetType) {
		Collection<String> searchableElements = ((SelectBuilder<?>) select).searchableElements();
		if (!searchableElements.isEmpty()) {
			return searchableElements.stream()
					.filter(tenantFilter(targetType)).map(ElementRefImpl::parse)
					.collect(Collectors.toList());
		}
		return CdsSearchUtils.searchableElementRefs(targetType);
	}

	/**
	 * Rejects only the tenant discriminator path; without the annotation every name passes.
	 */
	private static Predicate<String> tenantFilter(CdsStructuredType targetType) {
		Optional<CdsAnnotation<CqnElementRef>> anno = targetType.findAnnotation("@cds.java.tenant.discriminator");
		if (anno.isPresent()) {
			String tenantDiscriminator = anno.get().getValue().path();
			return e -> !e.equals(tenantDiscriminator);
		}
		return s -> true;
	}

	private static Collection<CqnElementRef> searchableRefs(CdsStructuredType targetType) {
		Set<String> searchablePaths = searchablePaths(targetType);
		return searchablePaths.stream().map(ElementRefImpl::parse).collect(Collectors.toList());
	}

	/**
	 * Steps in order: elements named by cds.search with value true, except associations and
	 * virtual ones; then Search.defaultSearchElement elements. Only if both give nothing are
	 * non-computed, non-virtual string elements used, unless cds.search.<name> is false for them.
	 * Associations are merged in after that fallback, so they never suppress it. The discriminator
	 * is removed last.
	 */
	private static Set<String> searchablePaths(CdsStructuredType targetType) {
		Set<String> searchablePaths = new HashSet<>();

		onCdsSearch(targetType, (element, path) -> {
			if (!element.getType().isAssociation() && !element.isVirtual()) {
				searchablePaths.add(path);
			}
		});

		targetType.elements()
				.filter(e -> e.getAnnotationValue(DEFAULT_SEARCH_ELEMENT, false) && !e.isVirtual())
				.map(CdsElementDefinition::getName)
				.forEach(searchablePaths::add);

		if (searchablePaths.isEmpty()) {
			defaultSearchElements(targetType).map(CdsElementDefinition::getName)
					.filter(n -> targetType.getAnnotationValue(CDS_SEARCH + '.' + n, true))
					.forEach(searchablePaths::add);
		}

		// Recurses into each association target. An association "author" whose target yields
		// "name" adds "author.name".
		onCdsSearch(targetType, (element, path) -> onAssociation(searchablePaths, element));

		targetType.<CqnElementRef>findAnnotation("@cds.java.tenant.discriminator").ifPresent(annotation -> {
			CqnElementRef tenantDiscriminator = annotation.getValue();
			searchablePaths.remove(tenantDiscriminator.path());
		});

		return searchablePaths;
	}

	/**
	 * Runs the action only for annotations whose value is exactly Boolean.TRUE and whose path
	 * resolves to an element of the type; unresolvable paths are skipped silently.
	 */
	private static void onCdsSearch(CdsStructuredType targetType, BiConsumer<CdsElement, String> action) {
		targetType.annotations()
				.filter(annotation -> annotation.getName().startsWith(CDS_SEARCH + '.')
						&& Boolean.TRUE.equals(annotation.getValue()))
				.map(CdsSearchUtils::path)
				.forEach(path -> targetType.findElement(path).ifPresent(element -> action.accept(element, path)));
	}

	/**
	 * The prefix is the element's own name, so every path of the target is joined below it with a
	 * dot.
	 */
	private static void onAssociation(Set<String> searchablePaths, CdsElement element) {
		if (element.getType().isAssociation()) {
			String prefix = element.getName();
			searchablePaths(element.getType().as(CdsAssociationType.class).getTarget()).stream()
					.map(suffix -> prefix + '.' + suffix)
					.forEach(searchablePaths::add);
		}
	}

	private static String path(CdsAnnotation<?> annotation) {
		String name = annotation.getName();
		return name.substring(CDS_SEARCH.length() + 1);
	}

	private static Stream<CdsElement> defaultSearchElements(CdsStructuredType type) {
		return type.elements()
				.filter(e -> e.getType().isSimpleType(CdsBaseType.STRING) && !e.getAnnotationValue(CORE_COMPUTED, false)
						&& !e.isVirtual());
	}

	/**
	 * The IS NOT NULL guard makes a null element never match a term. Under a negation the guard
	 * turns around: NOT(false AND ...) is true, so NOT "x" matches rows where the element is null.
	 */
	private static CqnPredicate containsCaseInsensitive(CqnElementRef element, String searchTerm) {
		return CQL.and(
				CQL.comparison(element, CqnComparisonPredicate.Operator.IS_NOT, CqnNull.NULL),
				ContainmentTest.create(CqnContainmentTest.Position.SEARCH, element, LiteralImpl.val(searchTerm), true));
	}
}
