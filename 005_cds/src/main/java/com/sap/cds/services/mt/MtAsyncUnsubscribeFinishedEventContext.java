/*
 * Holds the single property of an ASYNC_UNSUBSCRIBE_FINISHED event, the sidecar unsubscribe
 * callback payload, on an event context. No result is declared.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscribeCallBackPayload;

/**
 * The context of {@code ASYNC_UNSUBSCRIBE_FINISHED} events.
 */
@Deprecated
@EventName("ASYNC_UNSUBSCRIBE_FINISHED")
public interface MtAsyncUnsubscribeFinishedEventContext extends EventContext {

    static MtAsyncUnsubscribeFinishedEventContext create() {
        return EventContext.create(MtAsyncUnsubscribeFinishedEventContext.class, null);
    }

    /**
     * Returns the service as MtSubscriptionService, so callers need no cast.
     */
    @Override
    MtSubscriptionService getService();

    SidecarUnSubscribeCallBackPayload getCallbackPayload();

    void setCallbackPayload(SidecarUnSubscribeCallBackPayload callbackPayload);

}
