package com.sap.cds.feature.ucl.adapter;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;
import com.sap.cds.feature.ucl.services.SpiiContext;
import com.sap.cds.feature.ucl.services.SpiiTenant;

import java.util.Map;

/**
 * The body of a UCL tenant-mapping request: its context and the two tenants.
 */
public interface SpiiRequest extends CdsData {

	/**
	 * @param map the parsed JSON object of the request body
	 */
	@SuppressWarnings("unchecked")
	static SpiiRequest of(Object map) {
		return Struct.access((Map<String, Object>) map).as(SpiiRequest.class);
	}

	SpiiContext getContext();

	SpiiTenant getReceiverTenant();

	SpiiTenant getAssignedTenant();

}
