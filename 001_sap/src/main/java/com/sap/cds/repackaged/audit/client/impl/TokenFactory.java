package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cloud.security.xsuaa.tokenflows.TokenFlowException;
import com.sap.cloud.security.xsuaa.tokenflows.XsuaaTokenFlows;

/**
 * Obtains access tokens for the audit log service through the given token flows.
 */
public class TokenFactory {

	private final XsuaaTokenFlows tokenFlows;

	public TokenFactory(XsuaaTokenFlows tokenFlows) {
		this.tokenFlows = tokenFlows;
	}

	/**
	 * @return the access token of a client-credentials grant
	 * @throws TokenFlowException if the token cannot be obtained
	 */
	public String getClientCredentialsGrantAccessToken() throws TokenFlowException {
		return tokenFlows.clientCredentialsTokenFlow().execute().getAccessToken();
	}
}
