/*
 * Declares the contract that turns a remote-service configuration into an HTTP destination, with
 * RemoteServiceDestinationProviderImpl as its implementation.
 */
package com.sap.cds.integration.cloudsdk.destination;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsProvider;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

public interface RemoteServiceDestinationProvider extends CdsProvider<RemoteServiceDestinationProvider> {
	HttpDestination get(CdsProperties.Remote.RemoteServiceConfig remoteServiceConfig);
}
