/*
 * Holds the data of an ASYNC_UNSUBSCRIBE event on an event context: a delete payload, a tenant id,
 * a delete flag and a SaaS registry callback URL. Unlike the async subscribe context, it declares
 * no result property.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;

/**
 * The context of {@code ASYNC_UNSUBSCRIBE} events.
 */
@Deprecated
@EventName("ASYNC_UNSUBSCRIBE")
public interface MtAsyncUnsubscribeEventContext extends EventContext {

    static MtAsyncUnsubscribeEventContext create() {
        return EventContext.create(MtAsyncUnsubscribeEventContext.class, null);
    }

    @Override
    MtSubscriptionService getService();

    DeletePayload getDeletePayload();

    void setDeletePayload(DeletePayload deletePayload);

    String getTenantId();

    void setTenantId(String tenantId);

    /**
     * The getter is boxed, so it can return null, while the setter takes a primitive and can only
     * store true or false.
     */
    Boolean getDelete();

    void setDelete(boolean delete);

    String getSaasRegistryCallbackUrl();

    void setSaasRegistryCallbackUrl(String saasRegistryCallbackUrl);

}
