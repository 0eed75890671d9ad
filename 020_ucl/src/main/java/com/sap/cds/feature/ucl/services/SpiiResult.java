/*
 * Result of an assign call: a ready flag, which UclServlet maps to CREATE_READY or CONFIG_PENDING,
 * and the configuration that is returned to UCL.
 */
package com.sap.cds.feature.ucl.services;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

public interface SpiiResult extends CdsData {

	static SpiiResult create() { return Struct.create(SpiiResult.class); }

	Map<String,Object> getConfiguration();

	void setConfiguration(Map<String,Object> configuration);

	Boolean getReady();

	void setReady(Boolean ready);

}
