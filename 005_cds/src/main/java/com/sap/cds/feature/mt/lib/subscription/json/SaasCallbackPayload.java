/*
 * Callback payload. status is always written, while message and subscriptionUrl are left out while
 * they are null.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonInclude;

public class SaasCallbackPayload {
	public String status;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String message;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String subscriptionUrl;
}
