package com.sap.cds.feature.mt.lib.subscription.json;

/**
 * Result of an asynchronous unsubscription, to be reported to the callback URL.
 */
public class SidecarUnSubscribeCallBackPayload {
	public String tenantId;
	public SidecarUnSubscriptionPayload saasRequestPayload;
	public String saasCallbackUrl;
	public String status;
	public String message;
}
