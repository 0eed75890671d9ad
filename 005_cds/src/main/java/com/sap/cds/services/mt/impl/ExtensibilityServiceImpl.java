/*
 * Extensibility service whose On handler marks each model-changed event completed, so the event
 * counts as handled.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.mt.ExtensibilityService;
import com.sap.cds.services.mt.ModelChangedEventContext;

public class ExtensibilityServiceImpl extends ServiceDelegator implements ExtensibilityService {

	protected ExtensibilityServiceImpl(String name) {
		super(name);
	}
	
	@On
	@HandlerOrder(2147483646)
	protected void completeModelChangedEvent(ModelChangedEventContext context) {
		context.setCompleted();
	}
}
