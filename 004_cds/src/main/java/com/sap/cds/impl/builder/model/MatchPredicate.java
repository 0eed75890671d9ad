/*
 * Represents an ANY or ALL condition over the rows reached through a structured type reference,
 * and serializes it as an EXISTS or NOT EXISTS expression. The factories all, any and match all go
 * through the private constructor. toJson asks filteredRef for a filtered copy of the ref. For
 * ANY, the predicate is added to the target segment's filter. For ALL, its negation is added, so
 * "every row satisfies p" is written as "no row satisfies NOT p".
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnMatchPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.ExpressionVisitor;

import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

public class MatchPredicate extends AbstractPredicate implements CqnMatchPredicate {

	private final CqnStructuredTypeRef ref;
	private final Quantifier quantifier;
	private final CqnPredicate predicate;

	private MatchPredicate(CqnStructuredTypeRef ref, Quantifier quantifier, CqnPredicate pred) {
		this.ref = ref;
		this.quantifier = quantifier;
		// For ANY, the literal TRUE is stored as null. This makes predicate() empty and leaves the ref
		// unfiltered, so it matches exists() with no condition.
		this.predicate = pred == CqnBoolLiteral.TRUE && quantifier == Quantifier.ANY ? null : pred;
	}

	public static MatchPredicate all(CqnStructuredTypeRef ref, CqnPredicate predicate) {
		return new MatchPredicate(ref, Quantifier.ALL, predicate);
	}

	public static MatchPredicate any(CqnStructuredTypeRef ref, CqnPredicate predicate) {
		return new MatchPredicate(ref, Quantifier.ANY, predicate);
	}

	public static MatchPredicate match(CqnStructuredTypeRef ref, Quantifier quantifier, CqnPredicate predicate) {
		return new MatchPredicate(ref, quantifier, predicate);
	}

	@Override
	public Stream<CqnToken> tokens() {
		// The whole match is a single token, and its JSON form comes from toJson below.
		return Stream.of(this);
	}

	/**
	 * Builds the filtered ref through ExpressionVisitor.copy with a modifier. The field ref is
	 * never reassigned, so ref() still returns the reference without the match predicate. When
	 * predicate is null, the ref is returned unchanged.
	 */
	private CqnStructuredTypeRef filteredRef() {
		Modifier m = new Modifier() {
			@Override
			public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
				if (predicate != null) {
					Optional<CqnPredicate> targetFilter = ref.targetSegment().filter();
					// For ALL the filter is NOT p, so NOT EXISTS holds exactly when no target row
					// fails p.
					CqnPredicate matchPred = quantifier == Quantifier.ALL ? CQL.not(predicate) : predicate;
					// An existing target filter is kept and ANDed with the match predicate. For
					// example, a filter x = 1 and a predicate y > 2 give x = 1 AND y > 2. With no
					// filter, the match predicate is used alone.
					return StructuredTypeImpl //
						.structuredType(ref)//
						.filter(targetFilter.map(f -> Conjunction.and(f, matchPred)).orElse(matchPred))
						.asRef();
				}
				return ref;
			}
		};

		return ExpressionVisitor.copy(ref, m);
	}

	@Override
	public CqnStructuredTypeRef ref() {
		return ref;
	}

	@Override
	public Quantifier quantifier() {
		return quantifier;
	}

	@Override
	public Optional<CqnPredicate> predicate() {
		return Optional.ofNullable(predicate);
	}

	@Override
	public String toJson() {
		// ANY maps to EXISTS; every other quantifier value takes the NOT EXISTS branch.
		if (quantifier == Quantifier.ANY) {
			return Jsonizer.object("xpr", Arrays.asList("EXISTS", filteredRef())).toJson();
		} else {
			return Jsonizer.object("xpr", Arrays.asList("NOT", "EXISTS", filteredRef())).toJson();
		}
	}

}
