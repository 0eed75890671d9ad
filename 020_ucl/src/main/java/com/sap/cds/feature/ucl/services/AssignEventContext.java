/*
 * Event context for the ASSIGN event of UclService. It carries the tenant id, the UCL context, the
 * assigned and receiver tenants, and the SpiiResult that a handler sets.
 */
package com.sap.cds.feature.ucl.services;

import com.sap.cds.ql.CdsName;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName("ASSIGN")
public interface AssignEventContext extends EventContext {

	static AssignEventContext create() {
		return EventContext.create(AssignEventContext.class, null);
	}

	@Override
	UclService getService();

	String getTenant();

	void setTenant(String tenant);

	SpiiContext getUclContext();

	void setUclContext(SpiiContext uclContext);

	SpiiTenant getUclAssignedTenant();

	void setUclAssignedTenant(SpiiTenant uclAssignedTenant);

	SpiiTenant getUclReceiverTenant();

	void setUclReceiverTenant(SpiiTenant uclReceiverTenant);

	/**
	 * Mapped to the same result element as getResult and setResult, so both accessor pairs see one
	 * value.
	 */
	@Deprecated(forRemoval = true)
	@CdsName("result")
	SpiiResult getUclResult();

	@Deprecated(forRemoval = true)
	@CdsName("result")
	void setUclResult(SpiiResult result);

	SpiiResult getResult();

	void setResult(SpiiResult result);

}
