/*
 * Holds the data of a SUBSCRIBE event on an event context: a subscription payload, a tenant id and
 * instance creation options, plus a string result. It has the same properties as the
 * ASYNC_SUBSCRIBE context, except for the SaaS registry callback URL.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

/**
 * The context of {@code SUBSCRIBE} events.
 */
@Deprecated
@EventName("SUBSCRIBE")
public interface MtSubscribeEventContext extends EventContext {

    static MtSubscribeEventContext create() {
        return EventContext.create(MtSubscribeEventContext.class, null);
    }

    /**
     * Covariant override that returns MtSubscriptionService.
     */
    @Override
    MtSubscriptionService getService();

    SubscriptionPayload getSubscriptionPayload();

    void setSubscriptionPayload(SubscriptionPayload subscriptionPayload);

    String getTenantId();

    void setTenantId(String tenantId);

    String getResult();

    void setResult(String result);

    InstanceCreationOptions getInstanceCreationOptions();

    void setInstanceCreationOptions(InstanceCreationOptions instanceCreationOptions);

}
