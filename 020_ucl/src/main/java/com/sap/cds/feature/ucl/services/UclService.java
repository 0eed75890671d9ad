/*
 * Service that UclServlet looks up by DEFAULT_NAME and calls for each assign or unassign
 * operation. EVENT_ASSIGN and EVENT_UNASSIGN match the event names declared on the two event
 * context types.
 */
package com.sap.cds.feature.ucl.services;

import com.sap.cds.services.Service;

public interface UclService extends Service {

	public static final String DEFAULT_NAME = "UclService$Default";

	public static final String EVENT_ASSIGN = "ASSIGN";
	public static final String EVENT_UNASSIGN = "UNASSIGN";

	public SpiiResult assign(String tenantId, SpiiContext spiiContext, SpiiTenant receivedTenant, SpiiTenant assignedTenant);

	public void unassign(String tenantId, SpiiContext spiiContext, SpiiTenant receivedTenant, SpiiTenant assignedTenant);

}
