/*
 * Boolean literal with exactly two shared instances, TRUE and FALSE, reached through valueOf.
 * Besides its literal role, it acts as a predicate that simplifies and/or/not right away instead
 * of building composite nodes. It can only be retyped to the Boolean CDS type.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.Disjunction;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.ql.BooleanValue;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.reflect.CdsBaseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public class CqnBoolLiteral extends LiteralImpl<Boolean> implements BooleanValue {

	public static final CqnBoolLiteral FALSE = new CqnBoolLiteral(false);

	public static final CqnBoolLiteral TRUE = new CqnBoolLiteral(true);

	private final boolean bool;

	/**
	 * The constructor is private, so TRUE and FALSE are the only instances, and both are constant
	 * literals with no explicit type.
	 */
	private CqnBoolLiteral(boolean bool) {
		super(bool, true, null);
		this.bool = bool;
	}

	public static CqnBoolLiteral valueOf(boolean val) {
		return val ? TRUE : FALSE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<String> type() {
		// The Boolean CDS name is reported for both instances, with no stored type to consult.
		return (Optional<String>) Optional.of(CdsBaseType.BOOLEAN.cdsName());
	}

	@Override
	public Predicate not() {
		return bool ? FALSE : TRUE;
	}

	@Override
	public Predicate and(CqnPredicate other, CqnPredicate... more) {
		// false and anything is FALSE, without looking at the operands. Example: TRUE.and(p)
		// returns p itself. TRUE.and(p, q) returns the conjunction of p and q, since the true
		// operand adds nothing.
		if (!bool) {
			return FALSE;
		} else if (more.length == 0) {
			return (Predicate) other;
		} else {
			return (Predicate) Stream.concat(Stream.of(other), Stream.of(more)).collect(Conjunction.and());
		}
	}

	@Override
	public Predicate or(CqnPredicate other, CqnPredicate... more) {
		// true or anything is TRUE. FALSE.or(p) returns p unchanged, and FALSE.or(p, q) returns
		// the disjunction of p and q only.
		if (bool) {
			return TRUE;
		} else if (more.length == 0) {
			return (Predicate) other;
		} else {
			return (Predicate) list(other, more).stream().collect(Disjunction.or());
		}
	}

	@Override
	public Value<Boolean> type(String cdsType) {
		// Retyping to Boolean returns this instance; any other type, null included, throws
		// UnsupportedOperationException.
		if (CdsBaseType.BOOLEAN.cdsName().equals(cdsType))
			return this;
		throw new UnsupportedOperationException();
	}

	private static List<CqnPredicate> list(CqnPredicate other, CqnPredicate... more) {
		List<CqnPredicate> predicates = new ArrayList<>(more.length + 1);
		predicates.add(other);
		predicates.addAll(Arrays.asList(more));
		return predicates;
	}

}
