package com.sap.cds.feature.mt.lib.subscription.json;

import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The subscription payload as handed on with the callback of an asynchronous subscription, plus the application
 * URL determined by the subscriber.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SidecarSubscriptionPayload {

	public String _applicationUrlFromJava_;

	private final SubscriptionPayload payload;

	public SidecarSubscriptionPayload() {
		this(new SubscriptionPayload());
	}

	public SidecarSubscriptionPayload(SubscriptionPayload payload) {
		this.payload = payload != null ? payload : new SubscriptionPayload();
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
