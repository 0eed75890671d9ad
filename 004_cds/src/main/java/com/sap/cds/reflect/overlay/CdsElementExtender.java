package com.sap.cds.reflect.overlay;

import com.google.common.annotations.Beta;
import com.sap.cds.reflect.CdsBaseType;

import java.util.Map;

/**
 * Extender used to add new elements to a {@link CdsEntityExtender}.
 *
 */
@Beta
public interface CdsElementExtender {
    /**
     * Sets the (scalar) type of the new element
     *
     * @param type the new type
     * @return a reference to this instance, for fluent configuration
     */
    CdsElementExtender type(CdsBaseType type);

    /**
     * Sets the (scalar) type of the new element
     *
     * @param type the new type
     * @param constraints the constraints to add to the type
     * @return a reference to this instance, for fluent configuration
     */
    CdsElementExtender type(CdsBaseType type, Map<String, Object> constraints);

    /**
     * Adds an annotation to the element
     * @param name the name of the annotation to add (including {@code @}
     * @param value the value of the annotation
     * @return a reference to this instance, for fluent configuration
     */
    CdsElementExtender addAnnotation(String name, Object value);

    /**
     * Ends the configuration of this element.
     * @return a reference to the {@link CdsEntityExtender} for fluent configuration of it
     */
    CdsEntityExtender and();
}
