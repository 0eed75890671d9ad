/*
 * Holds the data of an ASYNC_DEPLOY_STATUS event on an event context: a job id and an
 * authorization header, plus a string result.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

/**
 * The context of {@code ASYNC_DEPLOY_STATUS} events.
 */
@Deprecated
@EventName("ASYNC_DEPLOY_STATUS")
public interface MtAsyncDeployStatusEventContext extends EventContext {

    static MtAsyncDeployStatusEventContext create() {
        return EventContext.create(MtAsyncDeployStatusEventContext.class, null);
    }

    @Override
    MtSubscriptionService getService();

    String getJobId();

    void setJobId(String jobId);

    String getAuthorizationHeader();

    void setAuthorizationHeader(String authorizationHeader);

    String getResult();

    void setResult(String result);

}
