package com.sap.cds.reflect;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * The representation of a structured type.
 */
public interface CdsStructuredType extends CdsType {

	/**
	 * Get element by name.
	 * 
	 * @param name Name of element to get
	 * @return Element with the given name
	 * @see #findElement(String)
	 */
	CdsElement getElement(String name);

	/**
	 * Find an element by name.
	 * 
	 * @param name Name of element to find
	 * @return Optional of element with the given name
	 */
	Optional<CdsElement> findElement(String name);

	/**
	 * Get association by name.
	 * 
	 * @param name Name of association to get
	 * @return Association with the given name
	 * @see #getElement(String)
	 * @see #findAssociation(String)
	 * @see #findElement(String)
	 */
	CdsElement getAssociation(String name);

	/**
	 * Find an association by name.
	 * 
	 * @param name Name of association to find
	 * @return Optional of association with the given name
	 * @see #findElement(String)
	 */
	Optional<CdsElement> findAssociation(String name);

	/**
	 * Get target of the association or composition.
	 * 
	 * @param association The name of the association or composition to get.
	 * @return The target.
	 */
	<S extends CdsStructuredType> S getTargetOf(String association);

	/**
	 * Get elements.
	 * 
	 * @return Stream of {@link CdsElement}s.
	 */
	Stream<CdsElement> elements();

	/**
	 * Get key elements.
	 * 
	 * @return Stream of key elements (i.e. elements of the structured type on which {@link CdsElement#isKey()} returns
	 *         <code>true</code>).
	 */
	default Stream<CdsElement> keyElements() {
		// The order follows elements().
		return elements().filter(CdsElementDefinition::isKey);
	}

	/**
	 * Get virtual elements.
	 * 
	 * @return Stream of virtual elements (i.e. elements of the structured type on which
	 *         {@link CdsElement#isVirtual()} returns <code>true</code>).
	 */
	default Stream<CdsElement> virtualElements() {
		return elements().filter(CdsElementDefinition::isVirtual);
	}

	/**
	 * Get concrete elements, i.e. all elements which are not virtual.
	 * 
	 * @return Stream of concrete elements (i.e. elements of the structured type on which
	 *         {@link CdsElement#isVirtual()} returns <code>false</code>).
	 */
	default Stream<CdsElement> concreteElements() {
		// The complement of virtualElements().
		return elements().filter(e -> !e.isVirtual());
	}

	/**
	 * Get all non-association elements, i.e. all elements except associations and compositions.
	 * 
	 * @return Stream of non-association elements (i.e. elements of the structured type whose type is not
	 *         an association).
	 */
	default Stream<CdsElement> nonAssociationElements() {
		// Uses the isAssociation flag, while associations() tests the runtime class of the type.
		return elements().filter(e -> !e.getType().isAssociation());
	}

	/**
	 * Get concrete non-association elements, i.e. all elements which are neither associations nor virtual.
	 * 
	 * @return Stream of non-association elements (i.e. elements of the structured type whose type is not
	 *         an association and on which {@link CdsElement#isVirtual()} returns <code>false</code>).
	 */
	default Stream<CdsElement> concreteNonAssociationElements() {
		// Both filters must pass: not an association and not virtual.
		return elements().filter(e -> !e.getType().isAssociation() && !e.isVirtual());
	}

	/**
	 * Get association elements, including compositions.
	 * 
	 * @return Stream of association elements (i.e. elements of the structured type whose type is a
	 *         {@link CdsAssociationType}).
	 */
	default Stream<CdsElement> associations() {
		return elementsOfType(CdsAssociationType.class);
	}

	/**
	 * Get composition elements.
	 * 
	 * @return Stream of composition elements (i.e. elements of the structured type on which
	 *         {@link CdsAssociationType#isComposition()} returns <code>true</code>).
	 */

	default Stream<CdsElement> compositions() {
		// as() is applied only to elements already filtered as association types, so compositions
		// are a subset of associations().
		return associations().filter(a -> a.getType().as(CdsAssociationType.class).isComposition());
	}

	/**
	 * Get elements of a given type.
	 * 
	 * @param <T> Type of elements to get, inheriting from {@link CdsType}
	 * @param type Class name of the type of elements to get
	 * @return Stream of elements of the given type
	 */
	default <T extends CdsType> Stream<CdsElement> elementsOfType(Class<T> type) {
		// Tests the runtime class of each element's type, so subclasses and implementations of the
		// given type also match.
		return elements().filter(e -> type.isAssignableFrom(e.getType().getClass()));
	}
	
	default boolean isAnonymous() {
		// A null or empty qualified name both count as anonymous.
		return getQualifiedName() == null || getQualifiedName().isEmpty();
	}

	@Override
	default boolean isStructured() {
		return true;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		// Elements are visited before the type itself, so a visitor sees all elements before the
		// type.
		elements().forEach(e -> e.accept(visitor));
		visitor.visit(this);
	}
}
