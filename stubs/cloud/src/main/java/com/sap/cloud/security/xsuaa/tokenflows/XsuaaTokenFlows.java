// Stand-in for XsuaaTokenFlows of the cloud security client library: entry point to the token flows of one
// XSUAA client configuration (token endpoint from the configuration's url or certurl).
package com.sap.cloud.security.xsuaa.tokenflows;

import com.sap.cloud.security.config.OAuth2ServiceConfiguration;
import com.sap.cloud.security.xsuaa.client.OAuth2TokenService;

public class XsuaaTokenFlows {

	private final OAuth2TokenService tokenService;
	private final OAuth2ServiceConfiguration configuration;

	public XsuaaTokenFlows(OAuth2TokenService tokenService, OAuth2ServiceConfiguration configuration) {
		if (tokenService == null || configuration == null) {
			throw new IllegalArgumentException("Token service and configuration are required");
		}
		this.tokenService = tokenService;
		this.configuration = configuration;
	}

	public ClientCredentialsTokenFlow clientCredentialsTokenFlow() {
		return new ClientCredentialsTokenFlow(tokenService, configuration);
	}
}
