/*
 * The subscription request as a free-form map, filled from arbitrary JSON keys through the
 * inherited any-setter.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionPayload extends AbstractTenantLcmPayload {
	public SubscriptionPayload() {
		// empty
	}

	public SubscriptionPayload(Map<String, Object> map) {
		super(map);
	}
}
