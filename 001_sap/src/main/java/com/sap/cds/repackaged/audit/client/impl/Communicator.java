package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;

public interface Communicator {

	/**
	 * a sort of rest-client - managing the http(s) base sending of data + specific handling of the various status codes responses
	 * 
	 * @param jsonPayload
	 * @param endpoint
	 * @param subscriberTokenIssuer
	 * @return
	 * @throws AuditLogNotAvailableException
	 * @throws AuditLogWriteException
	 * @throws UnsupportedOperationException
	 */
	public String send(final String jsonPayload, final String endpoint, final String subscriberTokenIssuer)
			throws AuditLogNotAvailableException, AuditLogWriteException, UnsupportedOperationException;

	/**
	 * log() falls back to this as the user when no authenticated user is found.
	 */
	public String getClientId();

	public String getServiceUrl();

	/**
	 * AuditLogMessageImpl checks user, identity provider and tenant only when this returns
	 * "oauth2".
	 */
	public String getServicePlan();
	
	public String getUaaDomain();

	/**
	 * 
	 * @return true if available and the credential type is X509,
	 *         otherwise false
	 * @throws AuditLogWriteException 
	 */
	public boolean isX509CredentialType() throws AuditLogWriteException;

}
