package com.sap.cds.feature.mt.lib.subscription.json;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

/**
 * A lifecycle payload of a tenant as the free-form JSON object that the SaaS registry or subscription manager sent.
 */
public abstract class AbstractTenantLcmPayload {

	private final Map<String, Object> map = new HashMap<>();

	protected AbstractTenantLcmPayload() {
	}

	protected AbstractTenantLcmPayload(Map<String, Object> map) {
		if (map != null) {
			this.map.putAll(map);
		}
	}

	@JsonAnyGetter
	public Map<String, Object> getMap() {
		return map;
	}

	@JsonAnySetter
	public void put(String key, Object value) {
		map.put(key, value);
	}
}
