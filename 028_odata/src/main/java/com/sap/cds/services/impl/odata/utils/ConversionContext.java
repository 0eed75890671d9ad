package com.sap.cds.services.impl.odata.utils;

import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.services.EventContext;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.util.Collections;
import java.util.Map;

/**
 * What the generators need to turn one CQN statement into an OData request: the target protocol,
 * the event context (model, user, parameters) and the values of the statement's parameters.
 */
public class ConversionContext {

	private final Map<String, Object> namedValues;
	private final ODataProtocol protocol;
	private final EventContext eventContext;

	public ConversionContext(Map<String, Object> namedValues, ODataProtocol protocol, EventContext eventContext) {
		this.namedValues = namedValues == null ? Collections.emptyMap() : namedValues;
		this.protocol = protocol;
		this.eventContext = eventContext;
	}

	public ConversionContext(ODataProtocol protocol, EventContext eventContext) {
		this(Collections.emptyMap(), protocol, eventContext);
	}

	public ODataProtocol getProtocol() {
		return protocol;
	}

	public EventContext getEventContext() {
		return eventContext;
	}

	/**
	 * The value given for the parameter, looked up by its name; null if none is given.
	 */
	public Object getParameterValue(CqnParameter parameter) {
		return namedValues.get(parameter.name());
	}
}
