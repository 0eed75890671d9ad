// Stand-in for ClientCredentialsTokenFlow of the cloud security client library: the OAuth2 client-credentials
// grant against the configured token endpoint.
package com.sap.cloud.security.xsuaa.tokenflows;

import com.sap.cloud.security.config.OAuth2ServiceConfiguration;
import com.sap.cloud.security.xsuaa.client.OAuth2ServiceException;
import com.sap.cloud.security.xsuaa.client.OAuth2TokenResponse;
import com.sap.cloud.security.xsuaa.client.OAuth2TokenService;

import java.util.Map;

public class ClientCredentialsTokenFlow {

	private final OAuth2TokenService tokenService;
	private final OAuth2ServiceConfiguration configuration;

	ClientCredentialsTokenFlow(OAuth2TokenService tokenService, OAuth2ServiceConfiguration configuration) {
		this.tokenService = tokenService;
		this.configuration = configuration;
	}

	public OAuth2TokenResponse execute() throws TokenFlowException {
		if (configuration.getClientIdentity() == null || !configuration.getClientIdentity().isValid()) {
			throw new TokenFlowException("Client identity of the configuration is incomplete");
		}
		try {
			// This stub always sends empty optional parameters and headers, unlike the library's
			// flow, which can first be given a subdomain or zone id to send with the request.
			return tokenService.retrieveAccessTokenViaClientCredentialsGrant(configuration.getTokenEndpoint(),
					configuration.getClientIdentity(), Map.of(), Map.of());
		} catch (OAuth2ServiceException e) {
			throw new TokenFlowException("Client credentials flow failed: " + e.getMessage(), e);
		}
	}
}
