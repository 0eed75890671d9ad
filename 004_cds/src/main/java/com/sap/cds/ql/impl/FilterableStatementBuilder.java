package com.sap.cds.ql.impl;

import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.ExpressionImpl;
import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.ql.StatementBuilder;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Base of the builders of statements with a where condition (UPDATE, DELETE).
 *
 * @param <T> the type of the target entity
 * @param <S> the type of the statement itself
 */
public abstract class FilterableStatementBuilder<T extends StructuredType<?>, S> extends StatementBuilder<S> {

	protected CqnPredicate where;

	abstract T getType();

	/**
	 * Sets the where condition; the TRUE literal removes it.
	 *
	 * @param predicate the condition
	 * @return this statement
	 */
	@SuppressWarnings("unchecked")
	public S where(CqnPredicate predicate) {
		where = predicate == CqnBoolLiteral.TRUE ? null : predicate;
		return (S) this;
	}

	public S where(Function<T, CqnPredicate> predicate) {
		return where(predicate.apply(getType()));
	}

	/**
	 * Adds the condition with AND to the existing where condition, or sets it if there is none.
	 *
	 * @param predicate the condition to add
	 * @return this statement
	 */
	public S filter(CqnPredicate predicate) {
		return where(Conjunction.and(where, predicate));
	}

	public S byId(Object idValue) {
		return where(ExpressionImpl.byId(idValue));
	}

	public S matching(Map<String, ?> values) {
		return where(ExpressionImpl.matching(values));
	}

	public S byParams(Collection<String> elementRefs) {
		return where(ExpressionImpl.byParams(elementRefs));
	}

	public Optional<CqnPredicate> where() {
		return Optional.ofNullable(where);
	}

}
