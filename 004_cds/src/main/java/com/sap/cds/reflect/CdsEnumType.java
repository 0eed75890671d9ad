package com.sap.cds.reflect;

import java.util.Map;

/**
 * A simple type whose values are restricted to named enumerals.
 */
public interface CdsEnumType<T> extends CdsSimpleType {

	/**
	 * @return the enumerals by name
	 */
	Map<String, Enumeral<T>> enumerals();

	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}

	interface Enumeral<T> extends CdsAnnotatable {

		String getName();

		T value();
	}

}
