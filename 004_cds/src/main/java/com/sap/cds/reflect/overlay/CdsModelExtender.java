package com.sap.cds.reflect.overlay;

import com.google.common.annotations.Beta;
import com.sap.cds.Cds4jServiceLoader;
import com.sap.cds.reflect.CdsModel;

/**
 * Extender used to add new entities to a {@link CdsModel}.
 *
 */
@Beta
public interface CdsModelExtender {

    public static interface Factory {
        CdsModelExtender create(CdsModel model);
    }

    /**
     * Resolved once, when the interface is initialized, through Cds4jServiceLoader; every call to
     * extend reuses this factory.
     */
    static final Factory factory = Cds4jServiceLoader.load(Factory.class);

    /**
     * Accesses the given model for creating an extension of it - the original model is left untouched
     * @param model the model to extend
     * @return an extender for the given model
     */
    public static CdsModelExtender extend(CdsModel model) {
        // Each call yields a new extender for the given model.
        return factory.create(model);
    }

    /**
     * Adds a new entity / view to the given model.
     *
     * @param name the name of the entity / view to create
     * @return a nested {@link CdsEntityExtender}, for fluent configuration
     */
    CdsEntityExtender entity(String name);

    /**
     * Builds the {@link CdsModel}
     * @return the extended {@link CdsModel}
     */
    CdsModel build();
}
