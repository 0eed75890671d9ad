// Stand-in for OAuth2ServiceConfiguration of the cloud security client library: the OAuth2 client
// configuration of one identity-service binding (client identity, token server URLs, all raw properties).
package com.sap.cloud.security.config;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

public interface OAuth2ServiceConfiguration {

	Service getService();

	String getClientId();

	String getClientSecret();

	CredentialType getCredentialType();

	/** The token server URL (for client secrets). */
	URI getUrl();

	/** The token server URL for X.509 clients. */
	URI getCertUrl();

	ClientIdentity getClientIdentity();

	default Map<String, String> getProperties() {
		return Collections.emptyMap();
	}

	/** The URL of the token endpoint this client must use: cert URL for X.509, else URL. */
	default URI getTokenEndpoint() {
		URI base = getCredentialType() == CredentialType.X509 && getCertUrl() != null ? getCertUrl() : getUrl();
		if (base == null) {
			return null;
		}
		String s = base.toString();
		String path = getService() == Service.IAS ? "/oauth2/token" : "/oauth/token";
		if (s.endsWith(path)) {
			return base;
		}
		return URI.create(s.endsWith("/") ? s.substring(0, s.length() - 1) + path : s + path);
	}
}
