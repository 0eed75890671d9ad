// Stand-in for OAuth2TokenService of the cloud security client library: requests tokens from an OAuth2
// token endpoint.
package com.sap.cloud.security.xsuaa.client;

import com.sap.cloud.security.config.ClientIdentity;

import java.net.URI;
import java.util.Map;

public interface OAuth2TokenService {

	OAuth2TokenResponse retrieveAccessTokenViaClientCredentialsGrant(URI tokenEndpoint, ClientIdentity client,
			Map<String, String> optionalParameters, Map<String, String> headers);

	OAuth2TokenResponse retrieveAccessTokenViaJwtBearerTokenGrant(URI tokenEndpoint, ClientIdentity client, String jwt,
			Map<String, String> optionalParameters, Map<String, String> headers);
}
