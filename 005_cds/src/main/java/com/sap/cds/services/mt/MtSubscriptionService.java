/*
 * Deprecated service API for tenant subscription, unsubscription, dependency lookup and
 * deployment, where each method stands for one event. The asynchronous subscribe and unsubscribe
 * methods take a SaaS registry callback URL. Their outcome is later passed to finishAsyncSubscribe
 * or finishAsyncUnsubscribe as a callback payload holding tenant, request payload, callback URL,
 * status and message.
 */
package com.sap.cds.services.mt;

import java.util.List;

import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.Service;

/**
 * The deprecated subscription API; its events are handled through the {@link DeploymentService} handlers.
 */
@Deprecated
public interface MtSubscriptionService extends Service {

	String DEFAULT_NAME = "MtSubscriptionService$Default";

	List<ApplicationDependency> getDependencies();

	/**
	 * Returns the string that a handler stored as the event result.
	 */
	String subscribe(SubscriptionPayload subscriptionPayload, String tenantId);

	String asyncSubscribe(SubscriptionPayload subscriptionPayload, String tenantId, String saasRegistryCallbackUrl);

	void unsubscribe(DeletePayload deletePayload, String tenantId);

	void asyncUnsubscribe(DeletePayload deletePayload, String tenantId, String saasRegistryCallbackUrl);

	void finishAsyncSubscribe(SidecarSubscribeCallBackPayload callbackPayload);

	void finishAsyncUnsubscribe(SidecarUnSubscribeCallBackPayload callbackPayload);

	void deploy(SidecarUpgradePayload upgradePayload);

	String asyncDeploy(SidecarUpgradePayload upgradePayload);

	String asyncDeployStatus(String jobId);
}
