/*
 * Builds IN predicates that compare a value, or a tuple of refs, with a value set, and renders
 * them as the tokens value IN valueSet. The main factory checks the members of a list value set
 * and returns boolean literals for empty inputs. The map-based variants turn each map into one
 * value or a tuple, picked by key names.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnInPredicate;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public class InPredicate extends AbstractPredicate implements CqnInPredicate {

	private final CqnValue value;
	private final CqnValue valueSet;

	protected InPredicate(CqnValue value, CqnValue valueSet) {
		this.value = value;
		this.valueSet = valueSet;
	}

	public static Predicate in(CqnValue value, CqnValue valueSet) {
		// Only list value sets are checked; any other value set is accepted as given.
		if (valueSet.isList()) {
			CqnListValue list = valueSet.asList();
			if (!list.values()
					.allMatch(v -> v.isLiteral() || v.isParameter() || v.isRef() || v.isList() || v.isNullValue())) {
				throw new UnsupportedOperationException(
						"Values of IN predicate must be literals, parameters, list values or refs");
			}
			// An empty list can match nothing, so FALSE is returned instead of an IN node.
			if (list.values().count() == 0) {
				return CqnBoolLiteral.FALSE;
			}
		}
		return new InPredicate(value, valueSet);
	}

	public static Predicate in(CqnValue value, Stream<? extends CqnValue> values) {
		return in(value, ListValue.of(values));
	}

	public static Predicate in(List<String> refs, Collection<? extends Map<String, ?>> valueMaps) {
		return in(refs, valueMaps, refs);
	}

	public static Predicate in(List<String> refs, Collection<? extends Map<String, ?>> valueMaps, List<String> valueKeys) {
		// With no refs there is nothing to restrict, so every row matches.
		if (refs.size() == 0) {
			return CQL.TRUE;
		}
		// One ref compares single values, while several refs form a tuple; for example, refs [a,
		// b] with the map {a: 1, b: 2} give (a, b) IN ((1, 2)).
		CqnValue in = (refs.size() == 1) ? CQL.get(refs.get(0)) : CQL.list(refs.stream().map(CQL::get).toList());
		// The valueKeys pick map entries in order and pair with the refs by position.
		List<CqnValue> vals = valueMaps.stream().map(m -> valueList(valueKeys, m)).filter(Objects::nonNull).toList();
		if (vals.isEmpty()) { // nothing to search
			return CQL.FALSE;
		}
		return in(in, ListValue.of(vals));
	}

	private static CqnValue valueList(List<String> keys, Map<String, ?> values) {
		// A single key yields a bare value instead of a one-item list, matching the single-ref
		// case above.
		if (keys.size() == 1) {
			return val(values.get(keys.get(0)));
		}

		List<CqnValue> v = new ArrayList<>(keys.size());
		for (String k : keys) {
			Object o = values.get(k);
			v.add(val(o));
		}
		return CQL.list(v);
	}

	/**
	 * CQN values pass through unchanged, null becomes NULL, and anything else becomes a literal.
	 */
	private static CqnValue val(Object o) {
		if (o instanceof CqnValue v) {
			return v;
		}
		if (o == null) {
			return CQL.NULL;
		}
		return CQL.val(o);
	}

	@Override
	public CqnValue value() {
		return value;
	}

	@Override
	public CqnValue valueSet() {
		return valueSet;
	}

	@Override
	public Stream<CqnToken> tokens() {
		return new CqnTokenListBuilder() //
				.add(value). //
				add(CqnPlainImpl.IN). //
				add(valueSet) //
				.stream();
	}

}
