/*
 * Builds DELETE statements. from() wraps a typed entity or a plain ref, copy() rebuilds a
 * statement through Modifier hooks, copyShallow() reuses another builder's parts, and toJson()
 * renders the CQN form. The ref is derived from the held entity on each call.
 */
package com.sap.cds.ql.impl;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.Modifier;

/**
 * Builder for a DELETE statement.
 */
public class DeleteBuilder<T extends StructuredType<?>> //
		extends FilterableStatementBuilder<T, Delete<T>> //
		implements Delete<T> {

	/**
	 * The only state kept in this class; ref() and getType() both derive their results from it.
	 */
	private final T entity;

	private DeleteBuilder(T entity) {
		this.entity = entity;
	}

	public static <E extends StructuredType<?>> DeleteBuilder<E> from(E entity) {
		return new DeleteBuilder<>(entity);
	}

	public static DeleteBuilder<StructuredType<?>> from(CqnStructuredTypeRef ref) {
		return new DeleteBuilder<>(StructuredTypeImpl.structuredType(ref));
	}

	public static DeleteBuilder<StructuredType<?>> copy(CqnDelete delete) {
		return copy(delete, ExpressionVisitor.COPY);
	}

	public static DeleteBuilder<StructuredType<?>> copy(CqnDelete delete, Modifier modifier) {
		CqnStructuredTypeRef ref = ExpressionVisitor.copy(delete.ref(), modifier);
		DeleteBuilder<StructuredType<?>> copy = from(ref);
		// The where condition is first copied token by token and then passed to modifier.where, so
		// the hook sees the rewritten condition; assigning the field directly skips the
		// TRUE-literal check of where(CqnPredicate).
		copy.where = modifier.where(ExpressionVisitor.copy(delete.where(), modifier));
		copy.hints(delete.hints());
		return copy;
	}

	/**
	 * Copies the statement without copying its ref and where condition. The statement must be a
	 * DeleteBuilder.
	 */
	public static DeleteBuilder<StructuredType<?>> copyShallow(CqnDelete statement) {
		@SuppressWarnings("unchecked")
		DeleteBuilder<StructuredType<?>> original = (DeleteBuilder<StructuredType<?>>) statement;
		DeleteBuilder<StructuredType<?>> copy = new DeleteBuilder<>(original.entity);
		// The predicate object is shared with the original, while the hints are added into the
		// copy's own map.
		copy.where = original.where;
		copy.hints.putAll(original.hints);
		return copy;
	}

	@Override
	public CqnStructuredTypeRef ref() {
		return StructuredTypeRefImpl.typeRef(entity);
	}

	@Override
	@SuppressWarnings("unchecked")
	T getType() {
		return (T) entity.getType();
	}

	@Override
	public String toJson() {
		// Produces {"DELETE": {"from": ref, "where": [tokens]}}; the where array is left out when
		// there is no condition.
		Jsonizer cqn = Jsonizer.object("from", ref());
		where().ifPresent(w -> {
			ArrayNode whereArr = cqn.array("where");
			w.tokens().forEach(whereArr::addPOJO);
		});
		return Jsonizer.object("DELETE", cqn).toJson();
	}

}
