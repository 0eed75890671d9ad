package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.api.exception.InvalidTokenIssuerException;
import com.sap.cloud.security.xsuaa.client.DefaultOAuth2TokenService;
import com.sap.cloud.security.xsuaa.tokenflows.XsuaaTokenFlows;

import org.apache.http.client.HttpClient;

/**
 * Creates the token flows of the audit log service's OAuth2 client, sending the token requests
 * with the given HTTP client.
 */
public class XsuaaTokenFlowsFactory {

	private final HttpClient httpClient;
	private final OAuth2ServiceConfigurationFactory configurationFactory = new OAuth2ServiceConfigurationFactory();

	public XsuaaTokenFlowsFactory(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * @throws InvalidTokenIssuerException if the subscriber token issuer is not in the domain of the
	 *         credentials' token URL
	 * @throws AuditLogWriteException if there are no OAuth2 credentials
	 */
	public XsuaaTokenFlows getXsuaaTokenFlows(OAuthCredentials oauthCredentials)
			throws InvalidTokenIssuerException, AuditLogWriteException {
		if (oauthCredentials == null) {
			throw new AuditLogWriteException("No OAuth2 credentials of the audit log service found");
		}
		return new XsuaaTokenFlows(new DefaultOAuth2TokenService(httpClient),
				configurationFactory.getOAuth2ServiceConfiguration(oauthCredentials));
	}
}
