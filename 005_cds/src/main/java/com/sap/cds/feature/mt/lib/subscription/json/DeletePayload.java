/*
 * JSON model of a delete request; any unknown properties are ignored. The map constructor hands
 * its map to AbstractTenantLcmPayload, and the empty constructor is there for deserialization.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeletePayload extends AbstractTenantLcmPayload {
	public DeletePayload() {
		// empty
	}

	public DeletePayload(Map<String, Object> map) {
		super(map);
	}
}
