/*
 * Event context for the UNASSIGN event of UclService. It carries the same tenant and UCL context
 * elements as AssignEventContext but has no result element, because unassign returns nothing.
 */
package com.sap.cds.feature.ucl.services;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName("UNASSIGN")
public interface UnassignEventContext extends EventContext {

	static UnassignEventContext create() {
		return EventContext.create(UnassignEventContext.class, null);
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

}
