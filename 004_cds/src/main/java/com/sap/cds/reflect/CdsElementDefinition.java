package com.sap.cds.reflect;

import com.sap.cds.ql.cqn.CqnValue;

import java.util.Optional;

/**
 * An element of a CDS structured type.
 */
public interface CdsElementDefinition extends CdsAnnotatable, CdsNamed {

	
	/**
	 * @return The CDS name, see also {@link CdsNamed#getQualifiedName()}
	 */
	String getName();

	/**
	 * @return The type of the element.
	 */
	<T extends CdsType> T getType();

	/**
	 * @return {@code true} for primary keys, {@code false} otherwise.
	 */
	boolean isKey();

	/**
	 * @return {@code true} for virtual elements, {@code false} otherwise.
	 */
	boolean isVirtual();

	/**
	 * @return {@code true} for unique elements, {@code false} otherwise.
	 */
	boolean isUnique();

	/**
	 * @return {@code true} for not-null elements, {@code false} otherwise.
	 */
	boolean isNotNull();

	/**
	 * @return {@code true} for localized element, {@code false} elsewhere.
	 */
	boolean isLocalized();
	
	/**
	 * 
	 * @return A constant used as default value if specified or {@code Optional.empty()} if no default value exists.
	 */
	Optional<Object> defaultValue();
	
	@Override
	default String getKey() {
		// The key is the plain element name, not the qualified name.
		return getName();
	}

	/**
	 * 
	 * @return A {@code CqnValue} representation of the expression used for element calculation.
	 * 
	 */
	default Optional<CqnValue> getExpression() {
		return Optional.empty();
	}

	/**
	 * True only when an expression is present. With the default getExpression this is always
	 * false.
	 */
	default boolean isCalculated() {
		return getExpression().isPresent();
	}
	
}
