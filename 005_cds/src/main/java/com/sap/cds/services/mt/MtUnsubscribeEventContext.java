/*
 * Holds the data of an UNSUBSCRIBE event on an event context: a delete payload, a tenant id and a
 * delete flag. It matches the ASYNC_UNSUBSCRIBE context, except for the callback URL.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;

/**
 * The context of {@code UNSUBSCRIBE} events.
 */
@Deprecated
@EventName("UNSUBSCRIBE")
public interface MtUnsubscribeEventContext extends EventContext {

    static MtUnsubscribeEventContext create() {
        return EventContext.create(MtUnsubscribeEventContext.class, null);
    }

    @Override
    MtSubscriptionService getService();

    DeletePayload getDeletePayload();

    void setDeletePayload(DeletePayload deletePayload);

    String getTenantId();

    void setTenantId(String tenantId);

    /**
     * The boxed getter can yield null, but the primitive setter can store only true or false.
     */
    Boolean getDelete();

    void setDelete(boolean delete);

}
