package com.sap.cds.ql.cqn;

/**
 * Source of a select: an entity reference or a subquery.
 */
public interface CqnSource extends CqnToken {

	default boolean isRef() {
		return false;
	}

	default CqnStructuredTypeRef asRef() {
		return (CqnStructuredTypeRef) this;
	}

	default boolean isSelect() {
		return false;
	}

	default CqnSelect asSelect() {
		return (CqnSelect) this;
	}

	default boolean isJoin() {
		return false;
	}

}
