/*
 * Each operation wraps its tenant ID and the UCL request's context and two tenants into a new
 * event context. It then emits that context, which runs the handlers registered for this service.
 * assign hands back the result a handler stored on the context, while unassign returns nothing.
 */
package com.sap.cds.feature.ucl.services.impl;

import com.sap.cds.feature.ucl.services.AssignEventContext;
import com.sap.cds.feature.ucl.services.SpiiContext;
import com.sap.cds.feature.ucl.services.SpiiResult;
import com.sap.cds.feature.ucl.services.SpiiTenant;
import com.sap.cds.feature.ucl.services.UclService;
import com.sap.cds.feature.ucl.services.UnassignEventContext;
import com.sap.cds.services.ServiceDelegator;

/**
 * Emits the assign and unassign events to the application's handlers.
 */
public class UclServiceImpl extends ServiceDelegator implements UclService {

	public UclServiceImpl(String name) {
		super(name);
	}

	@Override
	public SpiiResult assign(String tenantId, SpiiContext spiiContext, SpiiTenant receivedTenant, SpiiTenant assignedTenant) {
		AssignEventContext context = AssignEventContext.create();
		context.setTenant(tenantId);
		context.setUclContext(spiiContext);
		context.setUclReceiverTenant(receivedTenant);
		context.setUclAssignedTenant(assignedTenant);
		emit(context);
		// The result is read only after emit returns, so it is whatever a handler set during the
		// event.
		return context.getResult();
	}

	@Override
	public void unassign(String tenantId, SpiiContext spiiContext, SpiiTenant receivedTenant, SpiiTenant assignedTenant) {
		UnassignEventContext context = UnassignEventContext.create();
		context.setTenant(tenantId);
		context.setUclContext(spiiContext);
		context.setUclReceiverTenant(receivedTenant);
		context.setUclAssignedTenant(assignedTenant);
		emit(context);
	}

}
