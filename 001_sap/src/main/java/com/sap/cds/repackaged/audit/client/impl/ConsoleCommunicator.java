package com.sap.cds.repackaged.audit.client.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes audit log messages to the log instead of sending them, used when no audit log service
 * credentials are available.
 */
public class ConsoleCommunicator implements Communicator {

	private static final Logger LOGGER = LoggerFactory.getLogger("/System/AuditLog");

	@Override
	public String send(String jsonPayload, String endpoint, String subscriberTokenIssuer) {
		LOGGER.info("Audit log message ({}): {}", endpoint, jsonPayload);
		return jsonPayload;
	}

	@Override
	public String getClientId() {
		return null;
	}

	/**
	 * Message endpoints are this URL plus their suffix, so they name only the message kind.
	 */
	@Override
	public String getServiceUrl() {
		return "";
	}

	@Override
	public String getServicePlan() {
		return null;
	}

	@Override
	public String getUaaDomain() {
		return null;
	}

	@Override
	public boolean isX509CredentialType() {
		return false;
	}
}
