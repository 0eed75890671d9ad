package com.sap.cds.reflect;

import com.sap.cds.ql.cqn.CqnSelect;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * An entity: a structured type with keys, optionally defined by a query, with bound actions and
 * functions.
 */
public interface CdsEntity extends CdsStructuredType {

	boolean isAbstract();

	/**
	 * @return true if the entity is defined by a query
	 */
	boolean isView();

	boolean isProjection();

	/**
	 * @return the query that defines the entity, if it is a view
	 */
	Optional<CqnSelect> query();

	Stream<CdsParameter> params();

	Stream<CdsAction> actions();

	CdsAction getAction(String name);

	Optional<CdsAction> findAction(String name);

	Stream<CdsFunction> functions();

	CdsFunction getFunction(String name);

	Optional<CdsFunction> findFunction(String name);

	@Override
	default CdsKind getKind() {
		return CdsKind.ENTITY;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		elements().forEach(e -> e.accept(visitor));
		visitor.visit(this);
	}

}
