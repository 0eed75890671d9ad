package com.sap.cds.feature.messaging.em.mt.service;

import com.sap.cds.feature.messaging.em.EnterpriseMessagingConfiguration;
import com.sap.cds.services.environment.ServiceBinding;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * Reflects the Enterprise Messaging Configuration of an application. The Enterprise Messaging tenant is determined
 * from the user info of the current request context.
 */
public class EnterpriseMessagingMtConfiguration extends EnterpriseMessagingConfiguration {
    private CdsRuntime runtime;

    public EnterpriseMessagingMtConfiguration(ServiceBinding binding, CdsRuntime runtime) {
        super(binding);
        this.runtime = runtime;
    }

    /**
     * Read on every call, not at construction, so one instance serves requests from different
     * tenants. It needs a current request context with user info.
     */
    @Override
    public String getCurrentTenant() {
        return RequestContext.getCurrent(runtime).getUserInfo().getTenant();
    }
}
