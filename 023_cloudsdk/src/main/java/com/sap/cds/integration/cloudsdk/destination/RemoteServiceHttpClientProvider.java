/*
 * Static helpers that resolve a remote service's destination through the runtime's
 * RemoteServiceDestinationProvider and can wrap it in an Apache HTTP client.
 */
package com.sap.cds.integration.cloudsdk.destination;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpClientAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

import org.apache.http.client.HttpClient;

public class RemoteServiceHttpClientProvider {

	private RemoteServiceHttpClientProvider() {}
	
	public static HttpClient getHttpClient(CdsProperties.Remote.RemoteServiceConfig remoteServiceConfig, CdsRuntime runtime) {
		return HttpClientAccessor.getHttpClient(getHttpDestination(remoteServiceConfig, runtime));
	}
	
	public static HttpDestination getHttpDestination(CdsProperties.Remote.RemoteServiceConfig remoteServiceConfig, CdsRuntime runtime) {
		// Mutates the caller's configuration: a missing destination name is replaced by the
		// service name, and that change persists for later calls.
		if (StringUtils.isEmpty(remoteServiceConfig.getDestination().getName())) {
			remoteServiceConfig.getDestination().setName(remoteServiceConfig.getName());
		}
		// The destination is looked up on each call, so caching is whatever the provider
		// implementation does.
		return runtime.<RemoteServiceDestinationProvider>getProvider(RemoteServiceDestinationProvider.class).get(remoteServiceConfig);
	}
}
