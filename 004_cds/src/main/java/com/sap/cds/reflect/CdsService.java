/*
 * Describes a service definition, which reports SERVICE as its kind by default; its accept visits
 * only the service itself, not the entities, events or operations it streams.
 */
package com.sap.cds.reflect;

import java.util.stream.Stream;

/**
 * A service and the definitions in its namespace.
 */
public interface CdsService extends CdsDefinition {

	Stream<CdsEntity> entities();

	Stream<CdsEvent> events();

	Stream<CdsAction> actions();

	Stream<CdsFunction> functions();

	@Override
	default CdsKind getKind() {
		return CdsKind.SERVICE;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}

}
