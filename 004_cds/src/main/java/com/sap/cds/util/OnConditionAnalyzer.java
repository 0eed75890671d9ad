package com.sap.cds.util;

import com.sap.cds.SessionContext;
import com.sap.cds.impl.AssociationAnalyzer;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnNegation;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/**
 * Inspects an on-condition of an association or composition and returns necessary values.
 *
 */
public class OnConditionAnalyzer {

	private final String associationName;

	private final boolean reverse;

	private final CqnPredicate on;

	private SessionContext sessionContext;

	public OnConditionAnalyzer(String associationName, CqnPredicate on, boolean reverse,
			SessionContext sessionContext) {
		this.associationName = associationName;
		this.reverse = reverse;
		this.on = on;
		this.sessionContext = sessionContext;
	}

	public OnConditionAnalyzer(String associationName, CqnPredicate on, boolean reverse) {
		this(associationName, on, reverse, SessionContext.create());
	}

	public OnConditionAnalyzer(CdsElement association, boolean reverse, SessionContext sessionContext) {
		this(association.getName(), onCondition(association), reverse, sessionContext);
	}

	public OnConditionAnalyzer(CdsElement association, boolean reverse) {
		this(association.getName(), onCondition(association), reverse);
	}

	private static CqnPredicate onCondition(CdsElement association) {
		AssociationAnalyzer associationAnalyzer = new AssociationAnalyzer();
		return associationAnalyzer.getOnCondition(association);
	}

	/**
	 * Returns foreign-key paths mapped to the opposite side of each equality, sorted by key.
	 * Segments equal to the association name are dropped, so "author.ID" under association
	 * "author" becomes "ID". Non-reference fk sides are skipped, and a repeated key keeps the last
	 * comparison's value.
	 */
	public Map<String, CqnValue> getFkMapping() {

		Map<String, CqnValue> mapping = new TreeMap<>();

		// populate the map
		fkMapping((fk, pk) -> {
			if (fk.isRef()) {
				String key = fk.asRef().stream().map(CqnReference.Segment::id).filter(s -> !associationName.equals(s))
						.collect(Collectors.joining("."));

				mapping.put(key, pk);
			}
		});

		return mapping;
	}

	/**
	 * Walks the on-condition and hands each equality to the consumer as (fk side, pk side). Only
	 * AND-connected "=" comparisons are accepted; OR, negation or any other operator throws
	 * UnsupportedOperationException.
	 */
	private void fkMapping(BiConsumer<CqnValue, CqnValue> consumer) {

		CqnVisitor visitor = new CqnVisitor() {

			@Override
			public void visit(CqnComparisonPredicate cmp) {
				if (!cmp.operator().equals(CqnComparisonPredicate.Operator.EQ)) {
					throw new UnsupportedOperationException("expecting comparison predicate \"=\"");
				}

				CqnValue lhs = cmp.left();
				CqnValue rhs = cmp.right();

				// switch(left, right) if rhs is a reference with the given name
				// XOR reverse == true
				if (isRefToTarget(rhs) ^ reverse) {
					// Without reverse, the right side becomes fk unless it starts with the
					// association name. Reverse swaps the two roles.
					consumer.accept(lhs, rhs);
				} else {
					consumer.accept(rhs, lhs);
				}
			}

			@Override
			public void visit(CqnConnectivePredicate connective) {
				// only and predicates allowed
				if (connective.operator() != CqnConnectivePredicate.Operator.AND) {
					throw new UnsupportedOperationException("expecting 'and' operator");
				}
			}

			@Override
			public void visit(CqnNegation neg) {
				// no negation allowed
				throw new UnsupportedOperationException("expecting 'and' operator");
			}

		};

		on.accept(visitor);
	}

	/**
	 * Source properties that are missing map to null.
	 */
	public Map<String, Object> getFkValues(Map<String, Object> sourceObject) {
		return getFkValues(sourceObject, true);
	}

	/**
	 * Get the values of the foreign key columns mapped to the primary key elements of the source object.
	 *
	 * @param sourceObject whose primary keys should be mapped
	 * @param defaultToNull iff true the fk value for source object property not existing in 'sourceObject' will default to null.
	 *
	 * @return a map from fk element name to the value of target elements with the name defined by the source
	 */
	public Map<String, Object> getFkValues(Map<String, Object> sourceObject, boolean defaultToNull) {
		Map<String, Object> fkValues = new HashMap<>();
		// populate the map
		fkMapping((fk, pk) -> addMapping(sourceObject, sessionContext, fkValues, fk, pk, defaultToNull));
		return fkValues;
	}

	public Map<String, Object> getParentPkValues() {

		Map<String, Object> pkValues = new HashMap<>();

		// The source map is empty, so element references on the pk side map to null and only
		// literals in the condition give real values.
		fkMapping((fk, pk) -> addMapping(Collections.emptyMap(), null, pkValues, fk, pk, true));

		return pkValues;
	}

	/**
	 * The fk key is the last segment of the fk reference. The value comes from a session variable
	 * first, then the source object, then a literal. Any other pk side throws. With defaultToNull
	 * false, an fk whose pk is absent from the source is left out rather than set to null.
	 */
	private static void addMapping(Map<String, Object> sourceObject, SessionContext sessionContext,
			Map<String, Object> fkValues, CqnValue fkSide, CqnValue pkSide, boolean defaultToNull) {
		if (!fkSide.isRef()) {
			return;
		}

		String fk = fkSide.asRef().lastSegment();

		Object value;

		if (pkSide.isRef()) {
			CqnElementRef elRef = pkSide.asRef();

			Optional<SessionUtils.SessionContextVariable> sessionParameter = SessionUtils.getSessionParameter(elRef,
					sessionContext);

			if (sessionParameter.isPresent()) {
				// The supplier is read here, so the value reflects the context at mapping time.
				value = sessionParameter.get().getValueSupplier().get();
			} else {
				String pk = elRef.lastSegment();
				// handle null values
				if (defaultToNull || sourceObject.containsKey(pk)) {
					value = sourceObject.get(pk);
				} else {
					return;
				}
			}
		} else if (pkSide.isLiteral()) {
			value = pkSide.asLiteral().value();
		} else {
			throw new UnsupportedOperationException();
		}
		fkValues.put(fk, value);
	}

	/**
	 * Only the first segment is compared, so "author.ID" counts as a reference to association
	 * "author".
	 */
	private boolean isRefToTarget(CqnValue token) {
		if (token.isRef()) {
			return associationName.equals(token.asRef().firstSegment());
		}

		return false;
	}

}
