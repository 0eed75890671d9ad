// Stand-in for ServiceBindingDestinationLoader of the cloud SDK: turns a service binding into an HTTP
// destination; the default chain is the OAuth2 loader with its registered property suppliers.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;

import io.vavr.control.Try;

public interface ServiceBindingDestinationLoader {

	static ServiceBindingDestinationLoader defaultLoaderChain() {
		return OAuth2ServiceBindingDestinationLoader.INSTANCE;
	}

	Try<HttpDestination> tryGetDestination(ServiceBindingDestinationOptions options);

	default HttpDestination getDestination(ServiceBindingDestinationOptions options) {
		Try<HttpDestination> result = tryGetDestination(options);
		if (result.isFailure()) {
			Throwable cause = result.getCause();
			throw cause instanceof DestinationAccessException e ? e
					: new DestinationAccessException("Cannot build a destination for the service binding", cause);
		}
		return result.get();
	}
}
