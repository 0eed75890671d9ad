package com.sap.cds.reflect.overlay;

import com.google.common.annotations.Beta;
import com.sap.cds.ql.cqn.CqnSelect;

/**
 * Extender used to add new elements to an entity-like type of a {@link CdsModelExtender}.
 *
 */
@Beta
public interface CdsEntityExtender {
    /**
     * Adds a new element to the extended entity-like type
     * @param name the name of the element
     * @return a nested {@link CdsElementExtender}, for fluent configuration
     */
    CdsElementExtender addElement(String name);

    /**
     * Accesses an existing element of the {@link CdsEntity}
     * @param name the name of the element
     * @return a nested {@link CdsElementExtender}, for fluent configuration
     */
    CdsElementExtender element(String name);

    /**
     * Adds a new (unidirectional) association to the {@link CdsEntity}
     * @param name the name of the association
     * @return a nested {@link CdsAssociationExtender}, for fluent configuration
     */
    CdsAssociationExtender addAssociation(String name);

    /**
     * Adds a new composition to the {@link CdsEntity}
     * @param name the name of the composition
     * @return a nested {@link CdsAssociationExtender}, for fluent configuration
     */
    CdsAssociationExtender addComposition(String name);

    /**
     * Adds an annotation to the entity-like type
     * @param name the name of the annotation to add (including {@code @}
     * @param value the value of the annotation
     * @return a reference to this instance, for fluent configuration
     */
    CdsEntityExtender addAnnotation(String name, Object value);

    /**
     * Adds a query to this view
     * @param query a select statement, selecting from other view/entity-like objects
     * @return a nested {@link CdsEntityExtender}, for fluent configuration
     */
    CdsEntityExtender query(CqnSelect query);

    /**
     * Ends the configuration of this element.
     * @return a reference to the {@link CdsModelExtender} for fluent configuration of it
     */
    CdsModelExtender and();
}
