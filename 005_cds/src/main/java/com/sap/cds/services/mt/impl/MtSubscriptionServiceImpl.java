/*
 * Each method creates the matching event context, copies its arguments into it, emits it to the
 * handlers of this service and, where a value is returned, returns the result a handler set on the
 * context. The class holds no logic of its own, so every outcome depends on the registered
 * handlers.
 */
package com.sap.cds.services.mt.impl;

import java.util.List;

import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.mt.MtAsyncDeployEventContext;
import com.sap.cds.services.mt.MtAsyncDeployStatusEventContext;
import com.sap.cds.services.mt.MtAsyncSubscribeEventContext;
import com.sap.cds.services.mt.MtAsyncSubscribeFinishedEventContext;
import com.sap.cds.services.mt.MtAsyncUnsubscribeEventContext;
import com.sap.cds.services.mt.MtAsyncUnsubscribeFinishedEventContext;
import com.sap.cds.services.mt.MtDeployEventContext;
import com.sap.cds.services.mt.MtGetDependenciesEventContext;
import com.sap.cds.services.mt.MtSubscribeEventContext;
import com.sap.cds.services.mt.MtSubscriptionService;
import com.sap.cds.services.mt.MtUnsubscribeEventContext;

/**
 * Implements the deprecated subscription API by emitting its events.
 */
@SuppressWarnings("deprecation")
public class MtSubscriptionServiceImpl extends ServiceDelegator implements MtSubscriptionService {

	/**
	 * The name is passed on unchanged to ServiceDelegator as this service's name.
	 */
	public MtSubscriptionServiceImpl(String name) {
		super(name);
	}

	@Override
	public List<ApplicationDependency> getDependencies() {
		MtGetDependenciesEventContext context = MtGetDependenciesEventContext.create();
		emit(context);
		// Returns whatever list the handlers stored as the result. If none was set, this is the
		// context's unset result.
		return context.getResult();
	}

	@Override
	public String subscribe(SubscriptionPayload subscriptionPayload, String tenantId) {
		MtSubscribeEventContext context = MtSubscribeEventContext.create();
		context.setSubscriptionPayload(subscriptionPayload);
		context.setTenantId(tenantId);
		emit(context);
		// The subscribe result comes only from the handlers; this method adds nothing to it.
		return context.getResult();
	}

	@Override
	public String asyncSubscribe(SubscriptionPayload subscriptionPayload, String tenantId,
			String saasRegistryCallbackUrl) {
		MtAsyncSubscribeEventContext context = MtAsyncSubscribeEventContext.create();
		context.setSubscriptionPayload(subscriptionPayload);
		context.setTenantId(tenantId);
		context.setSaasRegistryCallbackUrl(saasRegistryCallbackUrl);
		emit(context);
		// The handlers' result is returned right after emit returns, while the subscription itself
		// is later reported through the callback URL.
		return context.getResult();
	}

	@Override
	public void unsubscribe(DeletePayload deletePayload, String tenantId) {
		MtUnsubscribeEventContext context = MtUnsubscribeEventContext.create();
		context.setDeletePayload(deletePayload);
		context.setTenantId(tenantId);
		// Handlers always receive delete set to true from this method, so an unsubscription starts
		// out as a deleting one.
		context.setDelete(true);
		emit(context);
	}

	@Override
	public void asyncUnsubscribe(DeletePayload deletePayload, String tenantId, String saasRegistryCallbackUrl) {
		MtAsyncUnsubscribeEventContext context = MtAsyncUnsubscribeEventContext.create();
		context.setDeletePayload(deletePayload);
		context.setTenantId(tenantId);
		// As in unsubscribe, delete starts out as true for the asynchronous case as well.
		context.setDelete(true);
		// The callback URL is only stored on the context; handlers decide when and how it is
		// called.
		context.setSaasRegistryCallbackUrl(saasRegistryCallbackUrl);
		emit(context);
	}

	@Override
	public void finishAsyncSubscribe(SidecarSubscribeCallBackPayload callbackPayload) {
		MtAsyncSubscribeFinishedEventContext context = MtAsyncSubscribeFinishedEventContext.create();
		context.setCallbackPayload(callbackPayload);
		// Nothing is returned, and any failure surfaces only as an exception from emit.
		emit(context);
	}

	@Override
	public void finishAsyncUnsubscribe(SidecarUnSubscribeCallBackPayload callbackPayload) {
		MtAsyncUnsubscribeFinishedEventContext context = MtAsyncUnsubscribeFinishedEventContext.create();
		context.setCallbackPayload(callbackPayload);
		emit(context);
	}

	@Override
	public void deploy(SidecarUpgradePayload upgradePayload) {
		MtDeployEventContext context = MtDeployEventContext.create();
		context.setUpgradePayload(upgradePayload);
		emit(context);
	}

	@Override
	public String asyncDeploy(SidecarUpgradePayload upgradePayload) {
		MtAsyncDeployEventContext context = MtAsyncDeployEventContext.create();
		context.setUpgradePayload(upgradePayload);
		emit(context);
		// Returns the string the deploy handlers set as result.
		return context.getResult();
	}

	@Override
	public String asyncDeployStatus(String jobId) {
		MtAsyncDeployStatusEventContext context = MtAsyncDeployStatusEventContext.create();
		context.setJobId(jobId);
		// The jobId is handed over as given, and the status string comes back from the handlers.
		emit(context);
		return context.getResult();
	}
}
