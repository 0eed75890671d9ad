/*
 * Routes Jackson's any-getter and any-setter to a wrapped DeletePayload, so the unsubscription
 * request round-trips as one flat JSON object. A null payload is replaced by an empty one, so the
 * delegating methods never meet a null field.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The unsubscription payload as handed on with the callback of an asynchronous unsubscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SidecarUnSubscriptionPayload {

	private final DeletePayload payload;

	public SidecarUnSubscriptionPayload() {
		this(new DeletePayload());
	}

	public SidecarUnSubscriptionPayload(DeletePayload payload) {
		this.payload = payload != null ? payload : new DeletePayload();
	}

	@JsonAnyGetter
	public Map<String, Object> getMap() {
		return payload.getMap();
	}

	@JsonAnySetter
	public void put(String key, Object value) {
		payload.put(key, value);
	}
}
