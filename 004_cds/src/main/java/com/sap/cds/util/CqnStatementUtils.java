/*
 * Inspects and rewrites CQN statements against a CDS row type. It resolves select stars and
 * expands into element references and builds result row types from select lists. It unfolds
 * structure, list and IN comparisons, simplifies predicates, and moves key values and tenant
 * filters into filters. It also anonymizes statements and binds parameter sets for batch selects.
 * Many rewrites pass the statement through CQL.copy or ExpressionVisitor.copy with a Modifier and
 * return the copy. Others, such as removeExpands, selectHidden, resolveStar on a Select, simplify
 * and removeVirtualElements, change the given builder in place. Element lookups go through
 * CdsModelUtils, so the row type passed in must match the statement's target.
 */
package com.sap.cds.util;

import com.sap.cds.CdsDataStoreException;
import com.sap.cds.CdsException;
import com.sap.cds.ResultBuilder;
import com.sap.cds.impl.builder.model.ComparisonPredicate;
import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.CqnNull;
import com.sap.cds.impl.builder.model.Disjunction;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.ExistsSubquery;
import com.sap.cds.impl.builder.model.ExpressionImpl;
import com.sap.cds.impl.builder.model.StructuredTypeRefBuilder;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.RefSegmentBuilder;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.impl.util.Stack;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.FilterableStatement;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnArithmeticNegation;
import com.sap.cds.ql.cqn.CqnComparisonPredicate.Operator;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExistsSubquery;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnExpression;
import com.sap.cds.ql.cqn.CqnFilterableStatement;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnLiteral;
import com.sap.cds.ql.cqn.CqnNullValue;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectList;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnSource;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnValidationException;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.cqn.CqnXsert;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.DeleteBuilder;
import com.sap.cds.ql.impl.ExpressionVisitor;
import com.sap.cds.ql.impl.SelectBuilder;
import com.sap.cds.ql.impl.SelectListValueBuilder;
import com.sap.cds.ql.impl.UpdateBuilder;
import com.sap.cds.ql.impl.Xpr;
import com.sap.cds.ql.impl.XsertBuilder;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.impl.CdsAnnotatableImpl;
import com.sap.cds.reflect.impl.CdsArrayedTypeBuilder;
import com.sap.cds.reflect.impl.CdsElementBuilder;
import com.sap.cds.reflect.impl.CdsSimpleTypeBuilder;
import com.sap.cds.reflect.impl.CdsStructuredTypeBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CqnStatementUtils {

	private static final Logger logger = LoggerFactory.getLogger(CqnStatementUtils.class);
	/**
	 * Separate logger under a multitenancy category; it is used only by isCrossTenant to record
	 * statements that skip the tenant filter.
	 */
	private static final Logger mtLogger = LoggerFactory.getLogger("com.sap.cds.multitenancy");

	/**
	 * Marker that TypePropagationVisitor pushes when it cannot determine a type; getCdsType turns
	 * it into an empty Optional.
	 */
	private static final String UNDEFINED = "undefined";

	private static final String EXPAND_USING_PARENT_KEYS = "parent-keys";

	/**
	 * Prefix used for hidden properties. Must not occur in the name of any (transient) element in a
	 * CDS model to prevent collisions with selected original elements.
	 */
	public static final String HIDDEN_PREFIX = "@cds4j:";

	/**
	 * Reserved element name; if the row type has such an element, a select star is resolved to this
	 * element only.
	 */
	public static final String $JSON = "$json";

	/**
	 * Right-hand side of the tenant predicate that addTenantFilter ANDs into the root segment
	 * filter.
	 */
	private static final CqnElementRef $TENANT = CQL.get("$tenant");

	/**
	 * Hint key; when a statement's hints map it to Boolean.TRUE, addTenantFilter returns the
	 * statement without a tenant filter.
	 */
	private static final String CROSS_TENANT = "cross-tenant";

	/**
	 * Constant that anonymizeStatement puts in place of every non-boolean literal.
	 */
	private static final CqnValue ANONYM_MARKER = CQL.constant("?");

	/**
	 * Prebuilt select list returned by resolveStar when the row type has a $json element. It is an
	 * immutable singleton list, so callers must not add to it.
	 */
	private static final List<CqnSelectListItem> $JSON_LIST = Collections.singletonList(CQL.get($JSON).withoutAlias());

	private CqnStatementUtils() {
	}

	/**
	 * Looks only at the top-level items, so expands nested inside inline or expand lists are not
	 * seen.
	 */
	public static boolean containsExpand(CqnSelect select) {
		return select.items().stream().anyMatch(i -> i instanceof Expand);
	}

	/**
	 * Returns a stream of all select list items that are element references.
	 *
	 * @param select The query.
	 * @return A stream of all element reference items.
	 */
	public static Stream<CqnSelectListValue> selectedRefs(CqnSelect select) {
		// Only top-level items are considered; refs inside expands or inline lists are not
		// returned.
		return select.items().stream().filter(CqnSelectListItem::isRef).map(CqnSelectListItem::asValue);
	}

	/**
	 * An empty item list means select all. Any ref, nested select list or star makes the select
	 * count as non-aggregating, even next to aggregate functions. Any GROUP BY makes the result
	 * false.
	 */
	public static boolean isNoAggregation(CqnSelect select) {
		// all() or explicit refs => no aggregation
		return select.groupBy().isEmpty() && (select.items().isEmpty() || select.items().stream()
				.anyMatch(i -> i.isRef() || i.isSelectList() || i.isStar()));
	}

	/**
	 * Returns the top-level expand items and, if there are any, sets the select's columns to the
	 * remaining items. The cast requires select to be a Select builder. Without expands, the
	 * select is left untouched and an empty list is returned.
	 */
	public static List<CqnExpand> removeExpands(CqnSelect select) {
		List<CqnSelectListItem> items = select.items();
		// The double cast is needed because the stream is typed by CqnSelectListItem, although
		// every element that passes the filter is an expand.
		@SuppressWarnings("unchecked")
		List<CqnExpand> expands = (List<CqnExpand>) (List<?>) items.stream().filter(CqnSelectListItem::isExpand)
				.toList();
		if (!expands.isEmpty()) {
			((Select<?>) select).columns(items.stream().filter(sli -> !sli.isExpand()).toList());
		}
		return expands;
	}

	/**
	 * Maps each concrete key name of the target type to the name under which it is selected; see
	 * selected for how missing keys are handled.
	 */
	public static Map<String, String> selectedKeys(CqnSelect select, CdsStructuredType targetType,
			boolean addMissingKeys) {
		return selected(CdsModelUtils.concreteKeyNames(targetType), select, addMissingKeys);
	}

	public static Map<String, String> selected(Collection<String> elements, CqnSelect select, boolean addMissing) {
		List<String> missing = new ArrayList<>(elements);
		Map<String, String> aliasMapping = new HashMap<>(elements.size());
		select.items().stream().flatMap(CqnSelectListItem::ofRef).forEach(ref -> {
			if (ref.size() == 1) {
				// List.remove(Object) removes only the first occurrence, so when the same element
				// is selected twice, the first item's display name is kept.
				if (missing.remove(ref.firstSegment())) {
					aliasMapping.put(ref.firstSegment(), ref.displayName());
				}
			}
		});
		if (!missing.isEmpty()) {
			if (!addMissing) {
				throw new CdsDataStoreException("Element(s) " + missing + " missing on the select list");
			}
			selectHidden(missing, select);
			missing.stream().forEach(k -> aliasMapping.put(k, hiddenName(k)));
		}
		return aliasMapping;
	}

	/**
	 * Requires a SelectBuilder. Each element is added as a column under its hidden alias, and that
	 * alias is also added to the select's excludes.
	 */
	public static void selectHidden(Collection<String> elements, CqnSelect select) {
		SelectBuilder<?> query = (SelectBuilder<?>) select;
		elements.forEach(k -> {
			String alias = hiddenName(k);
			query.addItem(CQL.get(k).as(alias));
			query.addExclude(alias);
		});
	}

	public static String hiddenName(String k) {
		return HIDDEN_PREFIX + k.replace(".", "_");
	}

	/**
	 * ANDs the update's existing where clause with one equality per concrete key found among the
	 * update's element names. Each key is compared with a named parameter when useParameters is
	 * set, and otherwise with the value from update.data(). As a side effect, every key name is
	 * removed from every entry. Example: keys {ID}, data {ID=5, name=x} and no where give ID = 5
	 * (or ID = :ID), and the data becomes {name=x}.
	 */
	public static CqnPredicate extractTargetFilter(CdsStructuredType rowType, CqnUpdate update, boolean useParameters) {
		List<CqnPredicate> predicates = new ArrayList<>();
		update.where().ifPresent(predicates::add);
		Set<String> keys = CdsModelUtils.concreteKeyNames(rowType);
		update.elements().filter(keys::contains).map(key -> CQL.get(key).eq(useParameters ? CQL.param(key) : update.data().get(key)))
				.forEach(predicates::add);
		// Must run after the predicates are built, because the key values are read from the data
		// before the keys are stripped from the entries.
		update.entries().forEach(data -> keys.forEach(data::remove));
		return predicates.stream().collect(Conjunction.and());
	}

	/**
	 * Rewrites only the where clause and writes it back into the statement; a statement without a
	 * where clause is left as is.
	 */
	public static void resolveStructureComparison(CdsStructuredType rowType, FilterableStatement<?, ?> statement) {
		statement.where().map(w -> CQL.copy(w, new StructureComparisonModifier(rowType))).ifPresent(statement::where);
	}

	/**
	 * Copies the whole statement through the modifier and returns the copy, so every comparison
	 * the copy visits is checked, not only the where clause.
	 */
	public static <S extends CqnStatement> S resolveStructureComparison(CdsStructuredType rowType, S statement) {
		return CQL.copy(statement, new StructureComparisonModifier(rowType));
	}

	/**
	 * Replaces a comparison where one side is a ref to a structured element. The result compares
	 * each leaf of that structure with the matching value from a structured literal, or with NULL.
	 */
	private static class StructureComparisonModifier implements Modifier {

		private final CdsStructuredType rowType;

		StructureComparisonModifier(CdsStructuredType rowType) {
			this.rowType = rowType;
		}

		@Override
		public Predicate comparison(Value<?> lhs, Operator op, Value<?> rhs) {
			// unfold comparison with structures
			if (lhs.isRef()) {
				CqnElementRef ref = lhs.asRef();
				if (isStructured(rowType, ref)) {
					return unfoldComparison(ref, op, rhs);
				}
			}
			else if (rhs.isRef()) {
				CqnElementRef ref = rhs.asRef();
				if (isStructured(rowType, ref)) {
					return unfoldComparison(ref, op, lhs);
				}
			}
			return CQL.comparison(lhs, op, rhs);
		}

		/**
		 * EQ and IS require every leaf to match (AND); NE and IS_NOT need any leaf to differ (OR);
		 * other operators throw. A NULL operand uses an empty map, so every leaf is compared with
		 * NULL. Example: addr = {city:'X'} on a structure with leaves city and zip gives addr.city
		 * = 'X' AND addr.zip = NULL.
		 */
		private Predicate unfoldComparison(CqnElementRef ref, Operator op, Value<?> other) {
			Collector<CqnPredicate, ?, CqnPredicate> connector;
			switch (op) {
				case EQ, IS -> connector = Conjunction.and();
				case NE, IS_NOT -> connector = Disjunction.or();
				default -> throw badOperator(op);
			}
			Map<String, Object> val;
			if (other.isNullValue()) {
				val = Collections.emptyMap();
			} else if (other.isLiteral() && other.asLiteral().isStructured()) {
				val = other.asLiteral().asStructured().value();
			} else {
				throw new CqnSyntaxException(
						"A structured element can only be compared with a structured value or with NULL");
			}
			CdsElement struct = elementOf(rowType, ref);
			// Leaves are non-virtual, non-vector, non-association elements, and each leaf path
			// starts with the structured element's own name, which deepComparison drops.
			Stream<List<String>> suffixes = structureOf(struct, false);
			Stream<Predicate> preds = suffixes.map(suffix -> deepComparison(ref.segments(), suffix, op, val));
			return (Predicate) preds.collect(connector);
		}
	}

	private static CqnSyntaxException badOperator(Operator op) {
		String message = MessageFormat.format("Unsupported operator {0} for comparing structures", op);
		return new CqnSyntaxException(message);
	}

	/**
	 * Drops the first identifier of suffix, because it is the structured element already at the
	 * end of prefix. The rest is appended as segments to the ref, and the compared value is read
	 * from the data at the same path; a missing value becomes NULL. Example: prefix [addr] and
	 * suffix [addr, geo, lat] give the ref addr.geo.lat compared with the value at geo.lat in the
	 * data.
	 */
	private static Predicate deepComparison(List<? extends Segment> prefix, List<String> suffix, Operator op,
			Map<String, Object> data) {
		suffix = suffix.subList(1, suffix.size());
		List<Segment> segments = new ArrayList<>(prefix.size() + suffix.size());
		segments.addAll(prefix);
		suffix.forEach(id -> segments.add(CQL.refSegment(id)));
		ElementRef<?> ref = CQL.get(segments);
		Object v = DataUtils.getPath(data, suffix.toArray(new String[suffix.size()]));
		CqnValue val = v == null ? CqnNull.NULL : CQL.val(v);
		return CQL.comparison(ref, op, val);
	}

	private static CdsElement elementOf(CdsStructuredType rowType, CqnElementRef asRef) {
		return CdsModelUtils.element(rowType, asRef);
	}

	private static boolean isStructured(CdsStructuredType rowType, CqnElementRef asRef) {
		CdsElement element = CdsModelUtils.element(rowType, asRef);
		return element.getType().isStructured();
	}

	/**
	 * Replaces refs whose first segment is $key with a ref to the row type's single key element.
	 * The result is cast unchecked to T, so the caller chooses the statement type.
	 */
	public static <S extends CqnStatement,T extends S> T resolveKeyPlaceholder(CdsStructuredType rowType, S statement) {
		return (T) CQL.copy(statement, new ReplaceKeyPlaceholderModifier(rowType));
	}

	/**
	 * Only the where clause is rewritten, in place; a statement without a where clause is left as
	 * is.
	 */
	public static void resolveKeyPlaceholder(CdsStructuredType rowType, FilterableStatement<?, ?> statement) {
		statement.where().map(w -> CQL.copy(w, new ReplaceKeyPlaceholderModifier(rowType))).ifPresent(statement::where);
	}

	private final static class ReplaceKeyPlaceholderModifier implements Modifier {

		private final CdsStructuredType rowType;

		private ReplaceKeyPlaceholderModifier( CdsStructuredType rowType) {
			this.rowType = rowType;
		}

		@Override
		public CqnValue ref(CqnElementRef ref) {
			if (isKeyPlaceholder(ref)) {
				Iterator<CdsElement> keyIter = rowType.keyElements().iterator();
				CdsElement key = keyIter.next();
				if ( keyIter.hasNext()) {
					throw new CqnValidationException("The entity " + rowType + " must have a single key to be filtered with 'byId'");
				}
				return CQL.get(key.getName());
			}
			return ref;
		}

		private boolean isKeyPlaceholder( CqnElementRef ref ) {
			return "$key".equals(ref.firstSegment());
		}
	}

	/**
	 * Sets the combined key filter as the where clause, after extractTargetFilter has stripped the
	 * key values from the entries; requires an Update builder.
	 */
	public static void moveKeyValuesToWhere(CdsStructuredType rowType, CqnUpdate update, boolean useParameters) {
		CqnPredicate filter = extractTargetFilter(rowType, update, useParameters);
		((Update<?>) update).where(filter);
	}

	/**
	 * Counting select over the update's target ref, restricted by the update's where clause when
	 * there is one.
	 */
	public static CqnSelect countAllQuery(CqnUpdate update) {
		Select<?> select = countAll(update);
		update.where().ifPresent(select::where);
		return select;
	}

	/**
	 * The only column is Count.ALL, so the result row has a single value named count.
	 */
	public static Select<?> countAll(CqnStatement statement) {
		CqnStructuredTypeRef ref = statement.ref();
		Select<?> select = Select.from(ref);
		select.columns(Count.ALL);
		return select;
	}

	/**
	 * Negation handling that calls not() on the already-copied operand instead of rebuilding a
	 * generic negation node.
	 */
	public interface NegationResolver extends Modifier {

		@Override
		default Predicate negation(Predicate p) {
			return p.not();
		}
	}

	/**
	 * Combines negation handling with AND/OR rebuilding; it is used directly when no row type is
	 * known.
	 */
	private static class Simplifier implements NegationResolver, LogicalOpertionsSimplifier {
	}

	/**
	 * Adds IS / IS NOT rewriting based on operands that can never be null, judged from literals
	 * and from single-segment refs to key or not-null elements of the row type.
	 */
	private static class NonNullableSimplifier extends Simplifier {

		private final CdsStructuredType rowType;

		NonNullableSimplifier(CdsStructuredType rowType) {
			this.rowType = rowType;
		}

		@Override
		public Predicate comparison(Value<?> lhs, Operator op, Value<?> rhs) {
			return switch (op) {
				case IS -> optimizeIs(lhs, op, rhs);
				case IS_NOT -> optimizeIsNot(lhs, op, rhs);
				default -> CQL.comparison(lhs, op, rhs);
			};
		}

		/**
		 * The check for two never-null operands comes first and turns IS into =. A never-null
		 * operand compared with the NULL value can never match, which gives FALSE. Anything else
		 * stays IS.
		 */
		private Predicate optimizeIs(Value<?> lhs, Operator op, Value<?> rhs) {
			boolean lhsNeverNull = neverNull(lhs);
			boolean rhsNeverNull = neverNull(rhs);
			if (lhsNeverNull && rhsNeverNull) {
				return CQL.comparison(lhs, Operator.EQ, rhs);
			}
			if (lhsNeverNull && rhs.isNullValue()) {
				return CqnBoolLiteral.FALSE;
			}
			if (rhsNeverNull && lhs.isNullValue()) {
				return CqnBoolLiteral.FALSE;
			}
			return CQL.comparison(lhs, op, rhs);
		}

		/**
		 * Mirror of optimizeIs: IS NOT becomes <> when both sides are never null, and TRUE when a
		 * never-null operand is compared with the NULL value.
		 */
		private Predicate optimizeIsNot(Value<?> lhs, Operator op, Value<?> rhs) {
			boolean lhsNeverNull = neverNull(lhs);
			boolean rhsNeverNull = neverNull(rhs);
			if (lhsNeverNull && rhsNeverNull) {
				return CQL.comparison(lhs, Operator.NE, rhs);
			}
			if (lhsNeverNull && rhs.isNullValue()) {
				return CqnBoolLiteral.TRUE;
			}
			if (rhsNeverNull && lhs.isNullValue()) {
				return CqnBoolLiteral.TRUE;
			}
			return CQL.comparison(lhs, op, rhs);
		}

		/**
		 * Every literal counts as never null. Other non-ref values, such as functions, expressions
		 * and parameters, are treated as possibly null. Refs with more than one segment, and
		 * elements not found in the row type, also count as nullable.
		 */
		private boolean neverNull(CqnValue val) {
			if (val.isLiteral()) {
				return true;
			}
			if (!val.isRef()) {
				return false;
			}
			CqnElementRef ref = val.asRef();
			if (ref.size() > 1) {
				// should only be used when aliases in ORDER BY are resolved or path are flattened
				return  false;
			}
			Optional<CdsElement> element = CdsModelUtils.findElement(rowType, ref);
			return element.map(e -> e.isNotNull() || e.isKey()).orElse(false);
		}

	}

	public interface Count {

		/**
		 * CQL.count() item aliased as count; countAll selects it.
		 */
		CqnSelectListItem ALL = CQL.count().as("count");

		long getCount();
	}

	public static Predicate simplifyPredicate(CqnPredicate pred) {
		// The empty anonymous subclass is needed because Simplifier is private and has no public
		// constructor here.
		return ExpressionVisitor.copy(pred, new Simplifier() {
		});
	}

	public static Predicate simplifyPredicate(CdsStructuredType rowType, CqnPredicate pred) {
		// A null row type falls back to the plain Simplifier, so IS and IS NOT comparisons are
		// kept unchanged.
		Simplifier simplifier = rowType != null ? new NonNullableSimplifier(rowType) : new Simplifier();
		return ExpressionVisitor.copy(pred, simplifier);
	}

	public interface LogicalOpertionsSimplifier extends Modifier {

		/**
		 * Rebuilds each connective from its already-copied operands with the _and and _or
		 * collectors; any operator other than AND is treated as OR.
		 */
		@Override
		default Predicate connective(CqnConnectivePredicate.Operator op, List<Predicate> predicates) {
			if (op == CqnConnectivePredicate.Operator.AND) {
				return predicates.stream().collect(Conjunction._and());
			}
			else {
				return predicates.stream().collect(Disjunction._or());
			}
		}
	}

	/**
	 * Replaces a star in the select list by references to all elements of the row type, except the excluded
	 * ones.
	 */
	public static List<CqnSelectListItem> resolveStar(List<CqnSelectListItem> items, Collection<String> excluding,
			CdsStructuredType rowType, boolean includeAssocs) {
		// When there is no star, returns the same list instance; the resolveStar overloads detect
		// a change by identity. A null or empty list counts as a star. With a $json element, only
		// $JSON_LIST is returned, and all other items and excludes are ignored. Otherwise the
		// element paths come first, minus those whose display name is excluded, followed by the
		// non-star items in their original order.
		if (containsSelectStar(items)) {
			if (has$jsonElement(rowType)) {
				return $JSON_LIST;
			}
			List<CqnSelectListItem> resolved = elementsOf(rowType, includeAssocs)
					.map(CqnStatementUtils::elementRef)
					.filter(n -> !excluding.contains(n.displayName()))
					.collect(Collectors.toList());
			items.stream().filter(sli -> !sli.isStar()).forEach(resolved::add);
			return resolved;
		}
		return items;
	}

	/** Returns an element ref for a series of identifiers. */
	static CqnSelectListValue elementRef(List<String> ids) {
		// The alias is the dotted path, so a structured leaf keeps its full path as its result
		// name, e.g. [address, city] becomes address.city with alias address.city.
		String alias = ids.stream().collect(Collectors.joining("."));
		List<Segment> segments = ids.stream().map(RefSegmentImpl::refSegment).collect(Collectors.toList());
		return SelectListValueBuilder.select(ElementRefImpl.elementRef(segments, alias, null));
	}

	/**
	 * Returns recursively the sequences of identifiers for all non-virtual, non-vector elements of the structured
	 * type, including managed to-one associations if requested.
	 */
	static Stream<List<String>> elementsOf(CdsStructuredType rowType, boolean includeAssocs) {
		// An association is included only if includeAssocs is set and it is a managed to-one
		// association. Virtual and vector elements are always left out. Structured elements are
		// flattened by structureOf into one identifier list per leaf.
		Stream<CdsElement> stream = rowType.elements().filter(
				e -> !e.isVirtual() && !e.getType().isSimpleType(CdsBaseType.VECTOR) && (!e.getType().isAssociation() || includeAssocs && CdsModelUtils.managedToOne(e.getType())));
		// the tenant discriminator is not selected
		Optional<CqnElementRef> tenant = CdsModelUtils.tenantDiscriminator(rowType);
		// Names are compared with the discriminator's first segment at every nesting level,
		// because structureOf recurses through elementsOf with the nested type.
		if (tenant.isPresent()) {
			String tid = tenant.get().firstSegment();
			stream = stream.filter(e -> !e.getName().equals(tid));
		}
		return stream.flatMap(e -> structureOf(e, includeAssocs));
	}

	/** Returns the sequence(s) of identifiers for the structured element. */
	static Stream<List<String>> structureOf(CdsElement e, boolean includeAssocs) {
		// Mutually recursive with elementsOf. A structured element yields its leaves prefixed with
		// its own name, e.g. address with street and city yields [address, street] and [address,
		// city]. Any other element yields the single list [name].
		CdsType type = e.getType();
		String name = e.getName();
		if (type.isStructured()) {
			CdsStructuredType struct = type.as(CdsStructuredType.class);
			return elementsOf(struct, includeAssocs).map(ids -> prefix(name, ids));
		}
		return Stream.of(Arrays.asList(name));
	}

	/** Returns the list with the prefix prepended to the suffix */
	private static List<String> prefix(String prefix, List<String> suffix) {
		List<String> list = new ArrayList<>(1 + suffix.size());
		list.add(prefix);
		list.addAll(suffix);
		return list;
	}

	private static boolean has$jsonElement(CdsStructuredType rowType) {
		return rowType.findElement($JSON).isPresent();
	}

	public static CqnSelect resolveStar(CqnSelect select, CdsStructuredType rowType) {
		// Convenience overload that leaves associations out of a resolved star.
		return resolveStar(select, rowType, false);
	}

	/**
	 * Returns the given select when resolveStar returned the same list instance; otherwise returns
	 * a SelectBuilder copy with the resolved columns.
	 */
	public static CqnSelect resolveStar(CqnSelect select, CdsStructuredType rowType, boolean includeAssocs) {
		List<CqnSelectListItem> items = select.items();
		List<CqnSelectListItem> resolved = resolveStar(items, select.excluding(), rowType, includeAssocs);
		if (items != resolved) {
			return SelectBuilder.copy(select).columns(resolved);
		}
		return select;
	}

	/**
	 * In-place variant: sets the resolved columns on the given Select only when a star was
	 * replaced.
	 */
	public static void resolveStar(Select<?> select, CdsStructuredType rowType, boolean includeAssocs) {
		List<CqnSelectListItem> items = select.items();
		List<CqnSelectListItem> resolved = resolveStar(items, select.excluding(), rowType, includeAssocs);
		if (items != resolved) {
			select.columns(resolved);
		}
	}

	/**
	 * Null or empty columns mean select all. Otherwise the result is true only for exactly one
	 * star item, so a star mixed with other items gives false, unlike containsSelectStar.
	 */
	public static boolean isSelectStar(List<CqnSelectListItem> columns) {
		if (columns == null || columns.isEmpty()) {
			return true;
		}
		return columns.size() == 1 && columns.get(0).isStar();
	}

	public static CdsStructuredType targetType(CdsModel model, CqnSelect select) {
		// Resolves the from clause, so for a subquery source the result is the subquery's
		// projected row type.
		return rowType(model, select.from());
	}

	public static CdsStructuredType rowType(CdsModel model, CqnSource source) {
		// Only select sources recurse; any other source is taken as a ref and resolved to an
		// entity.
		if (source.isSelect()) {
			return rowType(model, source.asSelect());
		}
		CqnStructuredTypeRef ref = source.asRef();
		return CdsModelUtils.entity(model, ref);
	}

	/**
	 * A star-only select (or empty item list) over an entity, with no excludes, returns the entity
	 * itself. Any other projection, any exclude, or a subquery source produces a new type built
	 * from the select items. Subqueries are resolved recursively, so nested projections compose.
	 * Sources that are neither refs nor selects throw.
	 */
	public static CdsStructuredType rowType(CdsModel model, CqnSelect query) {
		CqnSource source = query.from();
		CdsStructuredType targetType;
		if (source.isRef()) {
			if (isSelectStar(query.items()) && query.excluding().isEmpty()) {
				return CdsModelUtils.entity(model, source.asRef());
			}
			targetType = CdsModelUtils.entity(model, source.asRef());
		}
		else if (source.isSelect()) {
			targetType = rowType(model, source.asSelect());
		}
		else {
			throw new UnsupportedOperationException("Joins are not supported");
		}
		return rowType(targetType, query.items(), query.excluding()).build();
	}

	/**
	 * Starts an anonymous ENTITY-kind type and adds elements per select item. Value items whose
	 * display name is excluded are skipped; stars and select lists are always processed.
	 */
	private static CdsStructuredTypeBuilder<?> rowType(CdsStructuredType targetType, List<CqnSelectListItem> items,
			Collection<String> excluding) {
		CdsStructuredTypeBuilder<?> structBuilder = new CdsStructuredTypeBuilder<>(Collections.emptyList(), "", "",
				CdsKind.ENTITY, null);
		items.stream().filter(i -> !i.isValue() || !excluding.contains(i.asValue().displayName())).forEach(i -> addElements(structBuilder, targetType, i));
		return structBuilder;
	}

	private static void addElements(CdsStructuredTypeBuilder<?> structBuilder, CdsStructuredType type,
			CqnSelectListItem sli) {
		// A star copies every concrete non-association element and every association that is not a
		// reverse association. Value items become single elements, and inline or expand lists go
		// to addSelectListElements; other item kinds throw.
		if (sli.isStar()) {
			type.concreteNonAssociationElements().map(CdsElementBuilder::copy).forEach(eb -> structBuilder.addElement(eb));
			type.associations().filter(a -> !CdsModelUtils.isReverseAssociation(a)).map(CdsElementBuilder::copy).forEach(eb -> structBuilder.addElement(eb));
		}
		else {
			if (sli.isValue()) {
				CqnSelectListValue slv = sli.asValue();
				String displayName = slv.displayName();
				addElement(structBuilder, type, slv, displayName);
			}
			else if (sli.isSelectList()) {
				addSelectListElements(structBuilder, type, sli.asSelectList());
			}
			else {
				throw new UnsupportedOperationException("Unsupported item type " + sli);
			}
		}
	}

	private static void addElement(CdsStructuredTypeBuilder<?> structBuilder, CdsStructuredType root,
			CqnSelectListValue slv, String displayName) {
		CqnValue val = slv.value();
		CdsElementBuilder<?> builder;
		if (val.isRef()) {
			CdsElement element = CdsModelUtils.element(root, val.asRef());
			builder = CdsElementBuilder.copy(element);
		}
		else {
			CdsSimpleType type = (CdsSimpleType) getCdsType(root, val)
					.map(CdsSimpleTypeBuilder::simpleType)
					.orElse(CdsSimpleTypeBuilder.undefinedType());
			builder = CdsElementBuilder.element(displayName)
					.type(type);
		}
		Optional<String> alias = slv.alias();
		alias.ifPresent(a -> builder.annotation(
				CdsAnnotatableImpl.CdsAnnotationImpl.annotation("@cds.persistence.name", a)));
		addElement(structBuilder, builder, displayName);
	}

	/**
	 * Walks the dotted display name one segment at a time, getting a structured element per prefix
	 * from putStructuredElementIfAbsent, and adds the leaf under its last segment. Example:
	 * address.geo.lat puts element lat into structure geo inside structure address, and a later
	 * address.city goes into the structure returned for address.
	 */
	private static void addElement(CdsStructuredTypeBuilder<?> outer, CdsElementBuilder<?> element, String displayName) {
		int i = displayName.indexOf('.');
		if (i == -1) {
			// leaf element
			element.name(displayName);
			outer.addElement(element);
		} else {
			// still in a structured element
			String prefix = displayName.substring(0, i);
			CdsElementBuilder<?> structuredElement = outer.putStructuredElementIfAbsent(prefix,
					CqnStatementUtils::structuredElement);
			String suffix = displayName.substring(i + 1);
			// The cast relies on the prefix element having a CdsStructuredTypeBuilder as its type
			// builder, as structuredElement creates it.
			CdsStructuredTypeBuilder<?> inner = (CdsStructuredTypeBuilder<?>) structuredElement.getTypeBuilder();
			addElement(inner, element, suffix);
		}
	}

	/**
	 * Creates the intermediate element for a dotted display name with an empty TYPE-kind
	 * structured type, which addElement then fills.
	 */
	private static CdsElementBuilder<?> structuredElement(String name) {
		return new CdsElementBuilder<>(Collections.emptyList(), name,
				new CdsStructuredTypeBuilder<>(Collections.emptyList(), "", "", CdsKind.TYPE, null), false, false,
				false, false, null, null);
	}

	/**
	 * A select list on * adds nothing. An inline list adds its items flat to the current type,
	 * resolved against the path's target. An expand adds one element named by its display name,
	 * typed by the nested row type: directly for a to-one path, as an arrayed type otherwise.
	 * Nested items are built without excludes.
	 */
	private static void addSelectListElements(CdsStructuredTypeBuilder<?> structBuilder, CdsStructuredType root,
			CqnSelectList selectList) {
		List<? extends Segment> refSegments = selectList.ref().segments();
		if (refSegments.get(0).id().equals("*")) {
			return; // no nested projection with .*
		}
		CdsStructuredType target = CdsModelUtils.target(root, refSegments);
		if (selectList.isInline()) {
			selectList.items().stream().forEach(i -> addElements(structBuilder, target, i));
		}
		else if (selectList.isExpand()) {
			CdsStructuredTypeBuilder<?> typeBuilder = rowType(target, selectList.items(), Collections.emptyList());
			CdsType type = isToOnePath(root, refSegments) ? typeBuilder.build() : CdsArrayedTypeBuilder.arrayedType(typeBuilder);
			CdsElementBuilder<?> eb = CdsElementBuilder.element(selectList.asExpand().displayName())
					.type(type);
			structBuilder.addElement(eb);
		}
		else {
			throw new UnsupportedOperationException("Unsupported select list type: " + selectList);
		}
	}

	/**
	 * Unlike isSelectStar, true whenever any item is a star, also next to other items; null or
	 * empty lists count as a star.
	 */
	private static boolean containsSelectStar(List<CqnSelectListItem> items) {
		if (items == null || items.isEmpty()) {
			return true;
		}
		return items.stream().anyMatch(CqnSelectListItem::isStar);
	}

	/**
	 * Each item's unfold is given mapPrefixToAllElements as the source of element names for a path
	 * prefix; the flattened results replace the select's columns in their original order.
	 */
	public static void unfoldInline(Select<?> select, CdsStructuredType root) {
		AllElementsResolver resolver = new AllElementsResolver(root);
		List<CqnSelectListItem> unfolded = select.items().stream().flatMap(c -> c.unfold(resolver::mapPrefixToAllElements)).collect(
				Collectors.toList());
		select.columns(unfolded);
	}

	/**
	 * Rewrites the where clause with the not-null knowledge of rowType. It drops ORDER BY entries
	 * that sort by a literal, since a constant sort key does not change the order. orderBy is
	 * reset only when an entry was removed.
	 */
	public static void simplify(CdsStructuredType rowType, Select<?> select) {
		select.where().map(w -> CQL.copy(w, new NonNullableSimplifier(rowType))).ifPresent(select::where);
		if (!select.orderBy().isEmpty()) {
			List<CqnSortSpecification> sortSpecs = new ArrayList<>(select.orderBy());
			sortSpecs.removeIf(sp -> sp.value().isLiteral());
			if (sortSpecs.size() != select.orderBy().size()) {
				select.orderBy(sortSpecs);
			}
		}
	}

	private static class AllElementsResolver {
		private CdsStructuredType rowType;

		AllElementsResolver(CdsStructuredType rowType) {
			this.rowType = rowType;
		}

		/**
		 * Follows getTargetOf segment by segment from the root type; an empty prefix yields the
		 * root type's concrete non-association element names.
		 */
		private Stream<String> mapPrefixToAllElements(List<? extends Segment> prefix) {
			CdsStructuredType currentEntity = rowType;
			for (Segment seg : prefix) {
				currentEntity = currentEntity.getTargetOf(seg.id());
			}
			return currentEntity.concreteNonAssociationElements().map(CdsElementDefinition::getName);
		}
	}

	/**
	 * Order matters. First, a top-level expand on * is replaced in the given select by one expand
	 * per association of the target. Then a copy turns eligible to-one expands into inline
	 * projections. Only the returned copy carries the inlined expands.
	 */
	public static Select<?> resolveExpands(Select<?> select, CdsStructuredType target, boolean assocsInStar) {
		resolveExpandAllAssociations(select, target);
		return CQL.copy(select, new ExpandToOneResolver(target, null, assocsInStar));
	}

	/**
	 * Only the first top-level expand on * is replaced, and the association expands are appended
	 * at the end. The loop breaks right after adding to the list, because continuing the iterator
	 * after that change would throw ConcurrentModificationException.
	 */
	private static void resolveExpandAllAssociations(Select<?> select, CdsStructuredType type) {
		boolean resolved = false;
		List<CqnSelectListItem> items = new ArrayList<>(select.items());
		Iterator<CqnSelectListItem> iter = items.iterator();
		while (iter.hasNext()) {
			CqnSelectListItem sli = iter.next();
			if (sli.isExpand() && sli.asExpand().ref().firstSegment().equals("*")) {
				resolved = true;
				iter.remove();
				type.associations().forEach(a -> items.add(CQL.to(a.getName()).expand()));
				break;
			}
		}
		if (resolved) {
			select.columns(items);
		}
	}

	/**
	 * Walks the segments from the row type and returns false as soon as it meets a * or a
	 * multi-valued association. Structured elements descend into their structure type; other
	 * elements descend through getTargetOf. An empty path counts as to-one. Example: with author a
	 * to-one association and address a structure, author.address is true; a to-many books segment
	 * is false.
	 */
	public static boolean isToOnePath(CdsStructuredType rowType, List<? extends Segment> segments) {
		CdsStructuredType rt = rowType;
		for (Segment seg : segments) {
			String assoc = seg.id();
			if (assoc.equals("*")) {
				return false;
			}
			CdsType type = rt.getElement(assoc).getType();
			if (type.isAssociation() && !CdsModelUtils.isSingleValued(type)) {
				return false;
			}
			if (type.isStructured()) {
				rt = type.as(CdsStructuredType.class);
			} else {
				rt = rt.getTargetOf(assoc);
			}
		}
		return true;
	}

	/**
	 * Returns whether the given path is a 1.n path.
	 *
	 * @param rowType  The underlying {@link CdsStructuredType}.
	 * @param segments The element path.
	 * @return {@code true} if the path contains a to-many association but no many-to association and no
	 *         {@code *}, {@code false} else.
	 */
	public static boolean isOneToManyPath(CdsStructuredType rowType, List<? extends Segment> segments) {
		CdsStructuredType rt = rowType;
		boolean toMany = false;
		for (Segment seg : segments) {
			String assoc = seg.id();
			if (assoc.equals("*") || CdsModelUtils.isManyTo(rt.getElement(assoc).getType())) {
				return false;
			}
			if (!toMany && !CdsModelUtils.isSingleValued(rt.getElement(assoc).getType())) {
				toMany = true;
			}
			rt = rt.getTargetOf(assoc);
		}
		return toMany;
	}

	/**
	 * Modifier that rewrites a to-one expand as an inline select list whose items carry dotted
	 * aliases of the form expand.element. A non-null prefix is prepended to those aliases.
	 */
	private final static class ExpandToOneResolver implements Modifier {

		private final CdsStructuredType rowType;
		private final String prefix;
		private final boolean assocsInStar;

		private ExpandToOneResolver(CdsStructuredType rowType, String prefix, boolean assocsInStar) {
			this.rowType = rowType;
			this.prefix = prefix;
			this.assocsInStar = assocsInStar;
		}

		@Override
		public CqnSelectListItem expand(CqnExpand expand) {
			CqnStructuredTypeRef ref = expand.ref();
			CdsElement element = CdsModelUtils.element(rowType, ref.segments());
			String expandMethod = element.getAnnotationValue("@cds.java.expand.using", "");
			if (expandMethod.equals(EXPAND_USING_PARENT_KEYS)) {
				logger.debug("Expand to-one {} using parent-keys (annotation)", ref);
				return expand;
			}
			List<? extends Segment> segments = ref.segments();

			if (!isToOnePath(rowType, segments)) {
				return expand;
			}
			CdsElement assoc = CdsModelUtils.element(rowType, segments);
			CdsStructuredType target = assoc.getType().as(CdsAssociationType.class).getTarget();
			List<CqnSelectListItem> resolved = resolveStar(expand.items(), Collections.emptyList(), target, assocsInStar);
			if (!selectsRefsOnly(target, resolved)) {
				if (logger.isDebugEnabled()) {
					logger.debug(
							"Cannot optimize to-one {} expand because there are no element references on the expand item list",
							ref);
				}
				return expand;
			}
			return resolveToOneExpand(assoc, expand.ref(), resolved, expand.alias().orElse(null));
		}

		/**
		 * An expand on * disqualifies the enclosing to-one expand from inlining.
		 */
		private static boolean isExpandAll(CqnExpand exp) {
			return exp.ref().firstSegment().equals("*");
		}

		private boolean selectsRefsOnly(CdsStructuredType target, List<CqnSelectListItem> items) {
			return items.stream().allMatch(i -> isConcreteRef(target, i));
		}

		/**
		 * A nested expand qualifies only if its own star-resolved items qualify, checked against
		 * its target; expands on * and non-value items do not qualify. A ref qualifies unless it
		 * is a simple virtual element with a default value. Any other value qualifies only if it
		 * contains an element ref, so a constant alone blocks inlining.
		 */
		private boolean isConcreteRef(CdsStructuredType target, CqnSelectListItem i) {
			if (i.isExpand()) {
				CqnExpand exp = i.asExpand();
				if (isExpandAll(exp)) {
					return false;
				}
				CdsStructuredType expTarget = CdsModelUtils.target(target, exp.ref().segments());
				List<CqnSelectListItem> items = resolveStar(exp.items(), Collections.emptyList(), expTarget, assocsInStar);
				return selectsRefsOnly(expTarget, items);
			}
			if (!i.isValue()) {
				return false;
			}
			CqnValue value = i.asValue().value();
			if (value.isRef()) {
				// a virtual element of simple type only counts if it has no default value
				CdsElement element = CdsModelUtils.element(target, value.asRef());
				if (element.isVirtual() && element.getType().isSimple()) {
					return element.defaultValue().isEmpty();
				}
				return true;
			}
			return usesRef(value);
		}

		/**
		 * Visits the whole value tree and records whether any element ref occurs; e.g. upper(name)
		 * gives true and a literal 1 gives false.
		 */
		private boolean usesRef(CqnValue value) {
			AtomicBoolean usesRef = new AtomicBoolean(false);
			value.accept(new CqnVisitor() {
				@Override
				public void visit(CqnElementRef elementRef) {
					usesRef.set(true);
				}
			});
			return usesRef.get();
		}

		/**
		 * Builds the inline replacement. refPath, the expand alias or else the ref's full path,
		 * prefixes refs inside expressions and nested expand aliases. The visible item aliases use
		 * the expand alias or else only the ref's last segment. Stars are resolved here with
		 * associations included, and items on virtual elements are removed before aliasing.
		 */
		private CqnSelectListItem resolveToOneExpand(CdsElement assoc, CqnStructuredTypeRef ref,
				List<CqnSelectListItem> items, String expandAlias) {

			CdsStructuredType target = assoc.getType().as(CdsAssociationType.class).getTarget();

			Set<String> keyNames = CdsModelUtils.concreteKeyNames(target);

			String refPath = expandAlias != null ? expandAlias : ref.path();
			items = resolveStar(items, Collections.emptyList(), target, true);
			items = removeVirtualElements(items, target);
			// Set when a plain ref item's last segment is a concrete key of the target; refs
			// inside expressions do not count.
			AtomicBoolean containsKey = new AtomicBoolean(false);
			items = ExpressionVisitor.copy(items, new Modifier() {

				@Override
				public CqnSelectListValue selectListValue(Value<?> value, String alias) {
					// Refs inside an expression are re-rooted at refPath so they resolve from the
					// parent, e.g. upper(name) under expand author becomes upper(author.name).
					// Plain refs stay relative to the inline. Every item is aliased
					// expandName.elementName, e.g. author.name, using the item's alias when
					// present and otherwise the ref's last segment.
					if (value.isExpression()) {
						value = ExpressionVisitor.copy(value, new Modifier() {

							@Override
							public CqnValue ref(CqnElementRef ref) {
								List<Segment> segments = new ArrayList<>(ref.segments());
								segments.addAll( 0, CQL.get(prefix(refPath)).segments());
								return CQL.get(segments);
							}
						});
					}
					else if (!containsKey.get()) {
						if (value.isRef() && keyNames.contains(value.asRef().lastSegment())) {
							containsKey.set(true);
						}
					}
					String expandName = expandAlias != null ? expandAlias : ref.lastSegment();
					String elementName = alias != null ? alias : value.asRef().lastSegment();
					return value.as(prefix(expandName)+"."+elementName);
				}

				// Prepends the resolver's prefix field when it is set; with a null prefix the name
				// is returned unchanged.
				private String prefix(String name) {
					return prefix != null ? prefix+"."+name : name;
				}

				@Override
				public CqnSelectListItem expand(CqnExpand expand) {
					CqnStructuredTypeRef expRef = expand.ref();
					String alias = prefix(refPath)+"."+expand.alias().orElse(expRef.lastSegment());
					expand = CQL.to(expand.ref().segments()).as(alias).expand(expand.items()).orderBy(expand.orderBy()).limit( expand.top(), expand.skip()).inlineCount(expand.hasInlineCount());
					if (isToOnePath(target, expRef.segments())) {
						return new ExpandToOneResolver(target, null, assocsInStar).expand(expand);
					}
					else {
						return expand;
					}
				}
			});
			// When no plain key ref was selected, the first concrete key name, in the set's
			// iteration order, is inserted at the front under the alias expandName.?. A target
			// without keys gets no such item.
			if (!containsKey.get() && !keyNames.isEmpty()) {
				String alias = expandAlias != null ? expandAlias : ref.lastSegment();
				items.add(0, CQL.get(keyNames.iterator().next()).as(alias + ".?"));
			}
			// The result takes the expand's place as an inline list on the same path.
			return CQL.to(ref.segments()).inline(items);
		}
	}

	/**
	 * Checks if the select list item is a reference to a media type element.
	 *
	 * @param type The type.
	 * @param sli  The select list item.
	 * @return {@code true} if the select list item is a reference to a media type element, {@code false} else.
	 */
	public static boolean isMediaType(CdsStructuredType type, CqnSelectListItem sli) {
		// Only ref items are checked; the element needs a Core.MediaType annotation, whatever its
		// value.
		if (!sli.isRef()) {
			return false;
		}
		CdsElement element = CdsModelUtils.element(type, sli.asRef());
		return element.findAnnotation("Core.MediaType").isPresent();
	}

	static <T extends CqnStatement> List<Map<String, Object>> getEntries(T s) {
		// Insert, update and upsert statements return their entries; every other statement kind
		// yields an immutable empty list.
		if (s.isInsert()) {
			return s.asInsert().entries();
		}
		else if (s.isUpdate()) {
			return s.asUpdate().entries();
		}
		else if (s.isUpsert()) {
			return s.asUpsert().entries();
		}
		return Collections.emptyList();
	}

	static <T extends CqnStatement> void setEntries(T s, List<Map<String, Object>> entries) {
		// Only the XsertBuilder and UpdateBuilder implementations are updated; other statement
		// objects are left unchanged without error.
		if (s instanceof XsertBuilder<?> builder) {
			builder.setEntries(entries);
		}
		else if (s instanceof UpdateBuilder<?> builder) {
			builder.entries(entries);
		}
	}

	/**
	 * Correlates a subquery by key: for each concrete key, $outer.key = key, ANDed together.
	 * Sorting the names makes the predicate independent of the key set's iteration order, e.g.
	 * keys {locale, ID} give $outer.ID = ID AND $outer.locale = locale.
	 */
	public static CqnPredicate linkKeysToOuterQuery(CdsStructuredType target) {
		Stream<String> sorted = CdsModelUtils.concreteKeyNames(target).stream().sorted();
		return outer2inner(sorted);
	}

	public static CqnPredicate outer2inner(Stream<String> sorted) {
		return sorted.map(n -> outerToInner(n)).collect(Conjunction.and());
	}

	private static CqnPredicate outerToInner(String name) {
		CqnElementRef outer = ElementRefImpl.elementRef("$outer", name);
		CqnElementRef inner = ElementRefImpl.elementRef(name);
		return ComparisonPredicate.eq(outer, inner);
	}

	/**
	 * Removes the items that reference virtual elements.
	 */
	private static List<CqnSelectListItem> removeVirtualElements(List<CqnSelectListItem> items,
			CdsStructuredType rowType) {
		// Returns the original list instance when nothing was removed, so callers can still detect
		// changes by identity.
		List<CqnSelectListItem> slis = items.stream().filter(i -> !isVirtual(i, rowType)).collect(Collectors.toList());
		return slis.size() < items.size() ? slis : items;
	}

	/**
	 * Filters the columns, order by and group by in place. Only value items and sort values that
	 * reference a virtual element at any step of their path are dropped.
	 */
	public static void removeVirtualElements(Select<?> select, CdsStructuredType rowType) {
		select.columns( select.items().stream().filter(i -> !isVirtual(i, rowType)).collect(Collectors.toList()));
		select.orderBy(select.orderBy().stream().filter(o -> !isVirtual(o.value(), rowType)).collect(Collectors.toList()));
		select.groupBy(select.groupBy().stream().filter(i -> !isVirtual(i, rowType)).collect(Collectors.toList()));
	}

	private static boolean isVirtual(CqnSelectListItem i, CdsStructuredType rowType) {
		return i.isValue() && isVirtual(i.asValue().value(), rowType);
	}

	/**
	 * Checks every prefix of the path, so a ref that passes through a virtual element also counts
	 * as virtual. A leading segment equal to the row type's qualified name or $self is skipped.
	 * Example: $self.a.b tests a and then a.b.
	 */
	private static boolean isVirtual(CqnValue value, CdsStructuredType rowType) {
		if (value.isRef()) {
			List<Segment> segments = value.asRef().segments();
			int startIndex = 0;
			if (segments.size() > 1) {
				String firstSegmentId = segments.get(0).id();
				// absolute path, usually $self.element
				if (firstSegmentId.equals(rowType.getQualifiedName()) || firstSegmentId.equals("$self")) {
					startIndex = 1;
				}
			}
			for (int i = startIndex+1; i <= segments.size(); i++) {
				if (CdsModelUtils.element(rowType, segments.subList(startIndex, i)).isVirtual()) {
					return true;
				}
			}
		}
		return false;
	}

	public static Stream<CqnExpand> toManyExpands(CdsStructuredType type, List<? extends CqnSelectListItem> items) {
		// Keeps the top-level expands that are not to-one paths; this includes expands on *, for
		// which isToOnePath returns false.
		return items.stream().filter(CqnSelectListItem::isExpand).map(CqnSelectListItem::asExpand).filter(e -> !isToOnePath(type, e.ref().segments()));
	}

	public static CqnStructuredTypeRef targetRef(CqnSelect select) {
		// For a ref source, returns a copy of the ref with the where clause added to the target
		// filter; for a subquery source, returns null.
		if (select.from().isRef()) {
			return (CqnStructuredTypeRef) whereToInfixFilter(select.ref(), select.where()).asRef();
		}
		return null;
	}

	public static StructuredType<?> targetRef(CqnUpdate update) {
		return whereToInfixFilter(update.ref(), update.where());
	}

	/**
	 * Copies the segments. Only when a where clause exists, the copy's filter becomes the target
	 * segment's existing filter AND where, using TRUE when the segment has no filter. Example:
	 * Books[stock > 0] with where ID = 1 gives a filter of stock > 0 and ID = 1.
	 */
	private static StructuredType<?> whereToInfixFilter(CqnStructuredTypeRef ref, Optional<CqnPredicate> where) {
		StructuredType<?> reference = CQL.to(RefSegmentBuilder.copy(ref.segments()));
		where.ifPresent(w -> {
			Optional<CqnPredicate> targetFilter = ref.targetSegment().filter();
			reference.filter(CQL.and(targetFilter.orElse(CqnBoolLiteral.TRUE), w));
		});
		return reference;
	}

	/**
	 * True if any ref in the predicate has more than one segment; an empty Optional gives false.
	 */
	public static boolean containsPathExpression(Optional<CqnPredicate> pred) {
		AtomicBoolean path = new AtomicBoolean();
		pred.ifPresent(p -> p.accept(new CqnVisitor() {
			@Override
			public void visit(CqnElementRef ref) {
				if (ref.size() > 1) {
					path.set(true);
				}
			}
		}));
		return path.get();
	}

	private static boolean containsParameters(Optional<CqnPredicate> pred) {
		return containsParameters(pred.orElse(null));
	}

	/**
	 * Null means there is no predicate and gives false; otherwise a parameter anywhere in the tree
	 * gives true.
	 */
	private static boolean containsParameters(CqnPredicate pred) {
		if (pred == null) {
			return false;
		}
		AtomicBoolean param = new AtomicBoolean();
		pred.accept(new CqnVisitor() {
			@Override
			public void visit(CqnParameter p) {
				param.set(true);
			}
		});
		return param.get();
	}

	public static boolean hasInfixFilter(CqnReference ref) {
		// Checks every segment, the root as well as navigation steps.
		for (Segment segment : ref.segments()) {
			if (segment.filter().isPresent()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Follows nested subquery sources, so a limit at any level of the from chain counts.
	 */
	public static boolean hasLimit(CqnSelect select) {
		if (select.hasLimit()) {
			return true;
		}
		if (select.from().isSelect()) {
			return hasLimit(select.from().asSelect());
		}
		return false;
	}

	/**
	 * Checks whether the infix filters contain a where exists filter.
	 *
	 * @param ref The {@link CqnReference}.
	 * @return {@code true} if the infix filters contain a where exists filter, {@code false} else.
	 */
	public static boolean hasWhereExistsFilter(CqnReference ref) {
		// Returns at the first segment whose filter contains an exists subquery at any depth.
		AtomicBoolean whereExists = new AtomicBoolean();
		CqnVisitor visitor = new CqnVisitor() {
			@Override
			public void visit(CqnExistsSubquery exists) {
				whereExists.set(true);
			}
		};
		for (Segment segment : ref.segments()) {
			segment.filter().ifPresent(f -> f.accept(visitor));
			if (whereExists.get()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces all non-boolean literals, also in exists subqueries, with <tt>ANONYM_MARKER</tt> and clears the
	 * entries of inserts, upserts and updates.
	 *
	 * @param <S>       The type of statement.
	 * @param statement A statement.
	 * @return A copy of the statement with literals replaced by <tt>ANONYM_MARKER</tt>.
	 */
	public static <S extends CqnStatement> S anonymizeStatement(S statement) {
		// Exists subqueries in predicates are anonymized recursively. Structured type refs are
		// rebuilt with the same ids and alias, and a segment filter that is an exists subquery is
		// anonymized recursively. After copying, the entries of an insert, upsert or update copy
		// are cleared.
		S statementCopy = CQL.copy(statement, new Modifier() {
			@Override
			public CqnValue literal(CqnLiteral<?> literal) {
				// Boolean literals are kept; every other literal becomes the ? constant.
				return literal.isBoolean() ? literal : ANONYM_MARKER;
			}

			@Override
			public Predicate exists(Select<?> subQuery) {
				return CQL.exists(anonymizeStatement(subQuery));
			}

			public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
				List<Segment> segments = new ArrayList<>(ref.size());
				ref.segments().forEach(seg -> segments.add(RefSegmentImpl.refSegment(seg.id(), seg.filter().map(f -> {
					if (f instanceof CqnExistsSubquery) {
						CqnSelect subquery = ((CqnExistsSubquery) f).subquery();
						return new ExistsSubquery(anonymizeStatement(subquery));
					}
					return f;
				}).orElse(null))));
				StructuredTypeRef typeRef = StructuredTypeRefImpl.typeRef(segments);
				ref.alias().ifPresent(typeRef::as);
				return typeRef;
			}
		});
		if (statementCopy instanceof CqnXsert xsert) {
			xsert.entries().clear();
		} else if (statementCopy instanceof CqnUpdate update) {
			update.entries().clear();
		}
		return statementCopy;
	}

	public static CqnSelect batchSelect(CqnSelect select, List<Map<String, Object>> valueSets) {
		// Binds the value sets to the parameters of either the where clause or exactly one segment
		// filter. If the where clause has parameters, any parameterized segment filter throws.
		// Otherwise the first parameterized segment filter is bound and a second one throws.
		// Afterwards the where clause always goes through bindValues and is set on the copy.
		boolean paramsInWhere = containsParameters(select.where());
		CqnSelect batchSelect = CQL.copy(select, new Modifier() {
			public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
				// The flag is created per visited ref, so the one-filter limit is counted within
				// each structured type ref.
				AtomicBoolean paramsReplaced = new AtomicBoolean();
				List<Segment> segments = new ArrayList<>(ref.size());
				ref.segments().forEach(seg -> segments.add(RefSegmentImpl.refSegment(seg.id(), seg.filter().map(f -> {
					if (containsParameters(f)) {
						if (!paramsInWhere && !paramsReplaced.getAndSet(true)) {
							return ExpressionImpl.bindValues(f, valueSets);
						} else {
							throw new UnsupportedOperationException(
									"Batch select is only supported with parameters in one path segment filter or the where clause");
						}
					}
					return f;
				}).orElse(null))));
				StructuredTypeRef typeRef = StructuredTypeRefImpl.typeRef(segments);
				ref.alias().ifPresent(typeRef::as);
				return typeRef;
			}
		});
		CqnPredicate p = ExpressionImpl.bindValues(select.where(), valueSets);
		((Select<?>) batchSelect).where(p);
		return batchSelect;
	}

	/**
	 * The visitor relies on operands being visited before the node that uses them, leaving the
	 * whole value's type name on top of the stack. UNDEFINED gives an empty Optional. An unknown
	 * name also gives an empty Optional and is logged as a warning by baseType.
	 */
	public static Optional<CdsBaseType> getCdsType(CdsStructuredType rowType, CqnValue value) {
		TypePropagationVisitor visitor = new TypePropagationVisitor(rowType);
		value.accept(visitor);
		String typeName = visitor.stack.pop();
		return UNDEFINED.equals(typeName) ? Optional.empty() : baseType(typeName);
	}

	public static <S extends CqnStatement> S copyShallow(S statement) {
		// Supports select, update and delete; any other statement kind throws
		// UnsupportedOperationException. The casts back to S are unchecked.
		if (statement.isSelect()) {
			return (S) SelectBuilder.copyShallow(statement.asSelect());
		}
		else if (statement.isUpdate()) {
			return (S) UpdateBuilder.copyShallow(statement.asUpdate());
		}
		else if (statement.isDelete()) {
			return (S) DeleteBuilder.copyShallow(statement.asDelete());
		}
		throw new UnsupportedOperationException("Shallow copy of " + statement + " is not supported");
	}

	/**
	 * Stack machine: leaf values push their type name, and composite nodes pop their operands'
	 * types and push their own. An explicit type on a node always wins over inference.
	 */
	private static class TypePropagationVisitor implements CqnVisitor {

		private final Stack<String> stack = new Stack<>();
		private final CdsStructuredType rowType;

		public TypePropagationVisitor(CdsStructuredType rowType) {
			this.rowType = rowType;
		}

		@Override
		public void visit(CqnLiteral<?> literal) {
			pushTypeOf(literal);
		}

		@Override
		public void visit(CqnNullValue nil) {
			pushTypeOf(nil);
		}

		@Override
		public void visit(CqnParameter param) {
			pushTypeOf(param);
		}

		@Override
		public void visit(CqnPlain plain) {
			pushTypeOf(plain);
		}

		@Override
		public void visit(CqnElementRef ref) {
			Optional<String> typeName = ref.type();
			if (typeName.isPresent()) {
				stack.push(typeName.get());
				return;
			}
			CdsType t = CdsModelUtils.element(rowType, ref).getType();
			if (t.isSimple()) {
				CdsBaseType type = t.as(CdsSimpleType.class).getType();
				if (type != null) {
					push(type.cdsName());
				}
				else {
					undefined();
				}
			}
			else {
				undefined();
			}
		}

		@Override
		public void visit(CqnFunc func) {
			List<String> args = stack.pop(func.args().size());
			Optional<String> typeName = func.type();
			if (typeName.isPresent()) {
				stack.push(typeName.get());
				return;
			}
			String lowerName = func.func().toLowerCase(Locale.US);
			switch (lowerName) {
			case "min":
			case "max":
				// take argument type
				push(args.get(0));
				break;
			case "count":
			case "countdistinct":
				push(CdsBaseType.INT64.cdsName());
				break;
			case "tolower":
			case "toupper":
			case "substring":
				push(CdsBaseType.STRING.cdsName());
				break;
			default:
				undefined();
			}
		}

		@Override
		public void visit(CqnArithmeticExpression expr) {
			stack.pop(2);
			pushTypeOf(expr);
		}

		@Override
		public void visit(CqnArithmeticNegation neg) {
			String arg = stack.pop();
			Optional<String> typeName = neg.type();
			if (typeName.isPresent()) {
				stack.push(typeName.get());
				return;
			}
			push(arg);
		}

		@Override
		public void visit(CqnExpression expr) {
			if (expr instanceof Xpr xpr) {
				stack.pop(xpr.length());
				pushTypeOf(expr);
			}
			else {
				throw new IllegalStateException("Unexpected token type: " + expr.getClass().getCanonicalName());
			}

		}

		private void push(String type) {
			stack.push(type);
		}

		private void pushTypeOf(CqnValue val) { 
			String type = val.type().orElse(UNDEFINED);
			push(type);
		}

		private void undefined() {
			push(UNDEFINED);
		}
	}

	/**
	 * A name that CdsBaseType.cdsType rejects with CdsException is logged and yields an empty
	 * Optional instead of an error.
	 */
	private static Optional<CdsBaseType> baseType(String cdsTypeName) {
		CdsBaseType type = null;
		try {
			type = CdsBaseType.cdsType(cdsTypeName);
		}
		catch (CdsException e) {
			logger.warn("Failed to cast to {}", cdsTypeName);
		}
		return Optional.ofNullable(type);
	}

	/**
	 * For a ref source, checks every segment filter and the where clause. For a subquery source,
	 * checks the subquery recursively and the outer where clause. Only a predicate equal to
	 * CqnBoolLiteral.FALSE counts; other predicates are not evaluated.
	 */
	public static boolean filterIsFalse(CqnSelect select) {
		CqnSource source = select.from();
		if (source.isRef()) {
			return filterIsFalse((CqnFilterableStatement) select);
		}
		else if (source.isSelect()) {
			return filterIsFalse(source.asSelect()) || isFalse(select.where());
		}
		return false;
	}

	public static boolean filterIsFalse(CqnFilterableStatement filterable) {
		return isFalse(filterable.ref()) || isFalse(filterable.where());
	}

	private static boolean isFalse(CqnStructuredTypeRef ref) {
		for (Segment segment : ref.segments()) {
			if (isFalse(segment.filter())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An absent filter counts as TRUE, so it never makes the result true.
	 */
	private static boolean isFalse(Optional<CqnPredicate> filter) {
		return filter.orElse(CqnBoolLiteral.TRUE).equals(CqnBoolLiteral.FALSE);
	}

	/**
	 * Unfolds 'IN' predicates and comparisons of list values and replaces them by conjunctions (AND) or
	 * disjunctions (OR).
	 *
	 * @param pred The predicate.
	 * @return The unfolded predicate.
	 */
	public static CqnPredicate unfold(CqnPredicate pred) {
		Modifier unfolder = new Modifier() {
			@Override
			public CqnPredicate in(Value<?> value, CqnValue valueSet) {
				// Compares the value with each element of the list value set and joins the results
				// with OR, so x IN (1, 2) becomes x = 1 OR x = 2.
				return valueSet.asList().values().map(v -> cmp(value, Operator.EQ, v)).collect(CQL.withOr());
			}

			@Override
			public CqnPredicate comparison(Value<?> lhs, Operator op, Value<?> rhs) {
				return cmp(lhs, op, rhs);
			}

			// Only list-to-list comparisons are unfolded, position by position, and lists of
			// different size throw. EQ and IS chain ANDs starting from TRUE; NE and IS_NOT chain
			// ORs starting from FALSE. Any other operator leaves the switch and becomes a plain
			// comparison. Example: (a, b) = (1, 2) gives a = 1 AND b = 2.
			private CqnPredicate cmp(CqnValue lhs, Operator op, CqnValue rhs) {
				if (lhs.isList() && rhs.isList()) {
					CqnListValue left = lhs.asList();
					CqnListValue right = rhs.asList();
					final int n = left.size();
					if (n != right.size()) {
						throw new CqnSyntaxException("Only list values of same size can be compared");
					}
					List<CqnValue> ls = left.values().toList();
					List<CqnValue> rs = right.values().toList();
					switch (op) {
					case EQ:
					case IS: {
						Predicate p = CqnBoolLiteral.TRUE;
						for (int i = 0; i < n; i++) {
							p = p.and(CQL.comparison(ls.get(i), op, rs.get(i)));
						}
						return p;
					}
					case NE:
					case IS_NOT: {
						Predicate p = CqnBoolLiteral.FALSE;
						for (int i = 0; i < n; i++) {
							p = p.or(CQL.comparison(ls.get(i), op, rs.get(i)));
						}
						return p;
					}
					case GT:
					case GE:
					case LT:
					case LE: {
						// lexicographic order: position i is compared only if all previous positions are equal
						Predicate p = CqnBoolLiteral.FALSE;
						for (int i = 0; i < n; i++) {
							// Only the last position keeps the original operator; earlier
							// positions use the strict form, so ties fall through to later
							// positions. Example: (a, b) >= (1, 2) gives a > 1 OR (a = 1 AND b >=
							// 2).
							Operator opi = i == n - 1 ? op
									: op == Operator.GE ? Operator.GT : op == Operator.LE ? Operator.LT : op;
							Predicate pi = CQL.comparison(ls.get(i), opi, rs.get(i));
							for (int j = i - 1; j >= 0; j--) {
								Predicate pj = CQL.comparison(ls.get(j), Operator.EQ, rs.get(j));
								pi = pj.and(pi);
							}
							p = p.or(pi);
						}
						return p;
					}

					}
				}
				return CQL.comparison(lhs, op, rhs);
			}
		};
		return CQL.copy(pred, unfolder);
	}

	/**
	 * When the root entity has a tenant discriminator, adds discriminator = $tenant, ANDed with
	 * any existing root filter, to each structured type ref passed to the modifier. A null root
	 * entity, an entity without a discriminator, and a statement with the cross-tenant hint are
	 * returned unchanged.
	 */
	public static <T extends CqnFilterableStatement> T addTenantFilter(T statement, CdsModel model) {
		CdsEntity rootEntity = rootEntity(statement, model);
		if (rootEntity == null) {
			return statement;
		}
		Optional<CqnElementRef> discriminator = CdsModelUtils.tenantDiscriminator(rootEntity);
		if (discriminator.isPresent()) {
			if (isCrossTenant(statement, rootEntity)) {
				return statement;
			}
			CqnPredicate predicate = CQL.comparison(discriminator.get(), Operator.EQ, $TENANT);
			return (T) CQL.copy(statement, new Modifier() {
				@Override
				public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
					List<Segment> segments = new ArrayList<>(ref.segments());
					Segment rootSegment = ref.rootSegment();
					// Only segment 0 changes; navigation segments after the root keep their
					// filters as they are.
					segments.set(0, CQL.refSegment(rootSegment.id(), CQL.and(rootSegment.filter().orElse(null), predicate)));
					return (CqnStructuredTypeRef) StructuredTypeRefBuilder.typeRef(segments).build();
				}
			});
		}
		return statement;
	}

	public static boolean isCrossTenant(CqnStatement statement, CdsEntity entity) {
		// Only the exact value Boolean.TRUE counts; a string "true" or any other value does not.
		// Each cross-tenant statement is logged at info level to the multitenancy logger.
		Object ignoreFilter = statement.hints().get(CROSS_TENANT);
		if (Boolean.TRUE.equals(ignoreFilter)) {
			mtLogger.info("Cross-tenant statement on entity '{}'", entity.getQualifiedName());
			return true;
		}
		return false;
	}

	public static ResultBuilder emptyResult(CqnSelect statement) {
		// The statement is not used; the builder always starts with zero rows.
		return ResultBuilder.selectedRows(Collections.emptyList());
	}

	/** Returns the root entity of a given statement. */
	public static CdsEntity rootEntity(CqnStatement statement, CdsModel model) {
		// Follows nested subquery sources to the innermost ref and looks up its first segment as
		// an entity name.
		return resolveRef(statement, ref -> model.getEntity(ref.firstSegment()));
	}

	/** Returns the target entity of a given statement. */
	public static CdsEntity targetEntity(CqnStatement statement, CdsModel model) {
		// Same walk as rootEntity, but resolves the whole ref path to the entity at its end.
		return resolveRef(statement, ref -> CdsModelUtils.entity(model, ref));
	}

	private static <T> T resolveRef(CqnStatement statement, Function<CqnStructuredTypeRef, T> refResolver) {
		// Select statements recurse through subquery sources; every other statement kind resolves
		// its own ref().
		if (statement.isSelect()) {
			CqnSource from = statement.asSelect().from();
			if (from.isSelect()) {
				return resolveRef(from.asSelect(), refResolver);
			}
			return refResolver.apply(from.asRef());
		}
		return refResolver.apply(statement.ref());
	}
}
