/*
 * Holds the single input of a DEPLOY event, an upgrade payload, on an event context. Unlike the
 * ASYNC_DEPLOY context, it has no authorization header and no result.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;

/**
 * The context of {@code DEPLOY} events.
 */
@Deprecated
@EventName("DEPLOY")
public interface MtDeployEventContext extends EventContext {

    static MtDeployEventContext create() {
        return EventContext.create(MtDeployEventContext.class, null);
    }

    @Override
    MtSubscriptionService getService();

    SidecarUpgradePayload getUpgradePayload();

    void setUpgradePayload(SidecarUpgradePayload upgradePayload);

}
