/*
 * Common view of a statement: its target entity ref, its data-store hints, and an is/as pair for
 * each of the five statement kinds, which callers use to branch on the concrete statement type.
 */
package com.sap.cds.ql.cqn;

import com.sap.cds.JSONizable;

import java.util.Map;

public interface CqnStatement extends JSONizable {

	/**
	 * @return the reference to the entity the statement works on
	 */
	CqnStructuredTypeRef ref();

	/**
	 * @return the hints for the data store
	 */
	Map<String, Object> hints();

	default boolean isSelect() {
		return this instanceof CqnSelect;
	}

	default CqnSelect asSelect() {
		// Unchecked cast that throws ClassCastException unless isSelect() returned true; every
		// other as method behaves the same way.
		return (CqnSelect) this;
	}

	default boolean isInsert() {
		return this instanceof CqnInsert;
	}

	default CqnInsert asInsert() {
		return (CqnInsert) this;
	}

	default boolean isUpsert() {
		return this instanceof CqnUpsert;
	}

	default CqnUpsert asUpsert() {
		return (CqnUpsert) this;
	}

	default boolean isUpdate() {
		return this instanceof CqnUpdate;
	}

	default CqnUpdate asUpdate() {
		return (CqnUpdate) this;
	}

	default boolean isDelete() {
		return this instanceof CqnDelete;
	}

	default CqnDelete asDelete() {
		return (CqnDelete) this;
	}

}
