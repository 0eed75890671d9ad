package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.ExpressionVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Static helpers that build and bind predicates.
 */
public class ExpressionImpl {

	private ExpressionImpl() {
		// no instances
	}

	/**
	 * Creates a predicate which matches all given elements with parameters of the same name.
	 *
	 * @param elementRefs
	 *          Element names
	 * @return the predicate with parameter markers
	 */
	public static Predicate byParams(Collection<String> elementRefs) {
		// Each element is compared with a parameter of the same name. For example, ["ID", "name"]
		// gives ID compared with parameter ID, and name with parameter name.
		return matching(elementRefs.stream().collect(Collectors.toMap(p -> p, CQL::param)));
	}

	/**
	 * Creates a predicate which matches all columns with the given value set.
	 * @param refToVal
	 *          Map of element name to value; list values are skipped
	 * @return the predicate
	 */
	public static Predicate matching(Map<String, ?> refToVal) {
		List<Predicate> preds = new ArrayList<>(refToVal.size());
		refToVal.forEach((k, v) -> {
			// Only List values count as multi-valued and are skipped. Other collections are
			// compared as single values.
			if (isSingle(v)) {
				preds.add(ElementRefImpl.parse(k).eq(v));
			}
		});
		return preds.stream().collect(Conjunction._and());
	}

	/**
	 * Substitutes all occurrences of {@linkplain CqnParameter}s with the corresponding value in the value maps.
	 * For example, if the where clause is <code>"ID = ?id AND country = ?country"</code> and values is a list containing the
	 * two maps <code>{"id": "1", "country": "DE"}</code> and <code>{"id": "2", "country": "US"}</code>, then the result
	 * will be <code>"(ID = "1" AND country = "DE") OR (ID = "2" AND country = "US")"</code>.
	 * If the condition is an {@code EQ} comparison with a ref or a list of refs on the left side, an {@code IN}
	 * predicate with the bound right-hand values is created instead.
	 *
	 * @param condition The template condition with parameters, can be null
	 * @param valueMaps The value maps to substitute
	 * @return the predicate with substituted values, or null if the condition is null
	 */
	public static CqnPredicate bindValues(CqnPredicate condition, Iterable<Map<String, Object>> valueMaps) {
		return bindValues(Optional.ofNullable(condition), valueMaps);
	}

	public static CqnPredicate bindValues(Optional<CqnPredicate> condition, Iterable<Map<String, Object>> valueMaps) {
		// An empty condition gives null, not a predicate.
		if (condition.isEmpty()) {
			return null;
		}
		CqnPredicate pred = condition.get();
		// An EQ on a ref or a tuple of refs binds only the right side per map and collects one IN.
		// For example, ID = ?id with id 1 and id 2 gives ID IN (1, 2) instead of an OR of
		// equalities.
		if (pred instanceof CqnComparisonPredicate cmp
				&& (cmp.left().isRef() || isListOfRefs(cmp.left()))
				&& cmp.operator() == CqnComparisonPredicate.Operator.EQ) {
			List<CqnValue> listOfValues = StreamSupport.stream(valueMaps.spliterator(), false)
					.map(v -> bindValues(v, cmp.right()))
					.collect(Collectors.toList());
			return CQL.in(cmp.left(), listOfValues);
		}
		// Any other predicate is copied once per value map, and the copies are ORed.
		return StreamSupport.stream(valueMaps.spliterator(), false)
				.map(v -> bindValues(v, pred))
				.collect(Disjunction.or());
	}

	private static boolean isListOfRefs(CqnValue left) {
		return left instanceof CqnListValue list && list.values().allMatch(CqnValue::isRef);
	}

	private static CqnPredicate bindValues(Map<String, Object> values, CqnPredicate predicate) {
		return ExpressionVisitor.copy(predicate, new Modifier() {

			@Override
			public CqnValue parameter(CqnParameter param) {
				// Parameters are resolved by name against the current map only.
				return CQL.val(values.get(param.name()));
			}
		});
	}

	private static CqnValue bindValues(Map<String, Object> values, CqnValue val) {
		return ExpressionVisitor.copy(val, new Modifier() {

			@Override
			public CqnValue parameter(CqnParameter param) {
				return CQL.val(values.get(param.name()));
			}
		});
	}

	private static boolean isSingle(Object v) {
		// Only List instances are treated as multiple values.
		return !(v instanceof List);
	}

	/**
	 * Predicate matching the key element with the given value.
	 * @param value The key value
	 * @return The predicate
	 */
	public static Predicate byId(Object value) {
		return ElementRefImpl.key().eq(value);
	}

}
