package com.sap.cds.feature.mt.lib.subscription.json;

/**
 * Result of an asynchronous subscription, to be reported to the callback URL.
 */
public class SidecarSubscribeCallBackPayload {
	public String tenantId;
	public SidecarSubscriptionPayload saasRequestPayload;
	public String saasCallbackUrl;
	public String status;
	public String message;
}
