// Stand-in for OAuth2PropertySupplier of the cloud SDK: reads from a service binding where the service
// lives and how to obtain OAuth2 tokens for it.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.security.config.ClientIdentity;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

public interface OAuth2PropertySupplier {

	boolean isOAuth2Binding();

	URI getServiceUri();

	URI getTokenUri();

	ClientIdentity getClientIdentity();

	/** Extra form parameters of the token request. */
	default Map<String, String> getTokenRequestParameters() {
		return Collections.emptyMap();
	}
}
