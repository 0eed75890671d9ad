/*
 * Holds the outcome of a GET_DEPENDENCIES event, a list of ApplicationDependency entries, on an
 * event context. No input properties are declared, so result is its only property.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;

import java.util.List;

/**
 * The context of {@code GET_DEPENDENCIES} events.
 */
@Deprecated
@EventName("GET_DEPENDENCIES")
public interface MtGetDependenciesEventContext extends EventContext {

    static MtGetDependenciesEventContext create() {
        return EventContext.create(MtGetDependenciesEventContext.class, null);
    }

    /**
     * Narrows the service type to MtSubscriptionService.
     */
    @Override
    MtSubscriptionService getService();

    List<ApplicationDependency> getResult();

    void setResult(List<ApplicationDependency> result);

}
