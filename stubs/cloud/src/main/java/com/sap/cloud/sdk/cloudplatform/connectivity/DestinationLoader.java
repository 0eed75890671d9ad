// Stand-in for DestinationLoader of the cloud SDK: looks destinations up by name.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import io.vavr.control.Try;

public interface DestinationLoader {

	Try<Destination> tryGetDestination(String destinationName, DestinationOptions options);

	default Try<Destination> tryGetDestination(String destinationName) {
		return tryGetDestination(destinationName, DestinationOptions.builder().build());
	}
}
