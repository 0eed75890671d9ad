/*
 * Holds the data of an ASYNC_DEPLOY event as typed properties on an event context: an upgrade
 * payload and an authorization header, plus a string result. Each getter and setter pair reads and
 * writes one named property of the same context object.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;

/**
 * The context of {@code ASYNC_DEPLOY} events.
 */
@Deprecated
@EventName("ASYNC_DEPLOY")
public interface MtAsyncDeployEventContext extends EventContext {

    static MtAsyncDeployEventContext create() {
        return EventContext.create(MtAsyncDeployEventContext.class, null);
    }

    @Override
    MtSubscriptionService getService();

    SidecarUpgradePayload getUpgradePayload();

    void setUpgradePayload(SidecarUpgradePayload upgradePayload);

    String getAuthorizationHeader();

    void setAuthorizationHeader(String authorizationHeader);

    String getResult();

    void setResult(String result);

}
