/*
 * Holds the data of an ASYNC_SUBSCRIBE event on an event context: a subscription payload, a tenant
 * id, a SaaS registry callback URL and instance creation options, plus a string result. Each pair
 * of accessors works on one named property of the context.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

/**
 * The context of {@code ASYNC_SUBSCRIBE} events.
 */
@Deprecated
@EventName("ASYNC_SUBSCRIBE")
public interface MtAsyncSubscribeEventContext extends EventContext {

    static MtAsyncSubscribeEventContext create() {
        return EventContext.create(MtAsyncSubscribeEventContext.class, null);
    }

    /**
     * Narrows the inherited return type to MtSubscriptionService, so callers get the subscription
     * service without a cast.
     */
    @Override
    MtSubscriptionService getService();

    SubscriptionPayload getSubscriptionPayload();

    void setSubscriptionPayload(SubscriptionPayload subscriptionPayload);

    String getTenantId();

    void setTenantId(String tenantId);

    String getSaasRegistryCallbackUrl();

    void setSaasRegistryCallbackUrl(String saasRegistryCallbackUrl);

    String getResult();

    void setResult(String result);

    InstanceCreationOptions getInstanceCreationOptions();

    void setInstanceCreationOptions(InstanceCreationOptions instanceCreationOptions);

}
