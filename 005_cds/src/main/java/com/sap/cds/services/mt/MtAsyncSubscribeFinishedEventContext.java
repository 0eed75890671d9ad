/*
 * Holds the single property of an ASYNC_SUBSCRIBE_FINISHED event, the sidecar subscribe callback
 * payload, on an event context. No result property is declared.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscribeCallBackPayload;

/**
 * The context of {@code ASYNC_SUBSCRIBE_FINISHED} events.
 */
@Deprecated
@EventName("ASYNC_SUBSCRIBE_FINISHED")
public interface MtAsyncSubscribeFinishedEventContext extends EventContext {

    static MtAsyncSubscribeFinishedEventContext create() {
        return EventContext.create(MtAsyncSubscribeFinishedEventContext.class, null);
    }

    /**
     * Covariant override that returns MtSubscriptionService instead of the general service type.
     */
    @Override
    MtSubscriptionService getService();

    SidecarSubscribeCallBackPayload getCallbackPayload();

    void setCallbackPayload(SidecarSubscribeCallBackPayload callbackPayload);

}
