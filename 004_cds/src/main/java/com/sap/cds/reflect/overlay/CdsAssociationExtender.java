package com.sap.cds.reflect.overlay;

import com.google.common.annotations.Beta;
import com.sap.cds.ql.cqn.CqnPredicate;

/**
 * Extender used to add new association definitions to a {@link CdsEntityExtender}.
 *
 */
@Beta
public interface CdsAssociationExtender {
    /**
     * Defines the association as a single-valued one (i.e. contains only one entity of the target)
     *
     * @param target the name of the target {@link CdsStructuredType}
     * @return a reference to this instance, for fluent configuration
     */
    CdsAssociationExtender toOne(String target);

    /**
     * Defines the association as a multiple-valued one (i.e. contains multiple entities of the target)
     *
     * @param target the name of the target {@link CdsStructuredType}
     * @return a reference to this instance, for fluent configuration
     */
    CdsAssociationExtender toMany(String target);

    /**
     * Sets the on-condition of the associaton
     * @param onCondition a predicate describing the on-cond of the association
     * @return a reference to this instance, for fluent configuration
     */
    CdsAssociationExtender on(CqnPredicate onCondition);

    /**
     * Adds an annotation to the element
     * @param name the name of the annotation to add (including {@code @}
     * @param value the value of the annotation
     * @return a reference to this instance, for fluent configuration
     */
    CdsAssociationExtender addAnnotation(String name, Object value);

    /**
     * Ends the configuration of this element.
     * @return a reference to the {@link CdsEntityExtender} for fluent configuration of it
     */
    CdsEntityExtender and();
}
