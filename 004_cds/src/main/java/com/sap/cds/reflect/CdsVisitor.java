/*
 * Callbacks for each kind of model definition that do nothing by default, so a visitor overrides
 * only the kinds it needs.
 */
package com.sap.cds.reflect;

/**
 * Visitor of model definitions; every method does nothing unless overridden.
 */
public interface CdsVisitor {

	default void visit(CdsService service) {
	}

	default void visit(CdsEntity entity) {
	}

	default void visit(CdsEvent event) {
	}

	/**
	 * Entities and events call their own overloads from accept, so they do not arrive here.
	 */
	default void visit(CdsStructuredType type) {
	}

	default void visit(CdsArrayedType type) {
	}

	default void visit(CdsSimpleType type) {
	}

	default void visit(CdsEnumType<?> type) {
	}

	default void visit(CdsAssociationType type) {
	}

	default void visit(CdsElement element) {
	}

	default void visit(CdsAction action) {
	}

	default void visit(CdsFunction function) {
	}

}
