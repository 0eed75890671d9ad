// Stand-in for DefaultDestinationLoader of the cloud SDK: destinations registered in process, by name.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;

import io.vavr.control.Try;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDestinationLoader implements DestinationLoader {

	private final Map<String, Destination> destinations = new ConcurrentHashMap<>();

	/** Registers (or replaces) a destination under its {@code Name} property. */
	public DefaultDestinationLoader registerDestination(Destination destination) {
		String name = destination.get("Name").map(String::valueOf)
				.getOrElseThrow(() -> new IllegalArgumentException("A destination needs a name to be registered"));
		destinations.put(name, destination);
		return this;
	}

	@Override
	public Try<Destination> tryGetDestination(String destinationName, DestinationOptions options) {
		Destination destination = destinationName == null ? null : destinations.get(destinationName);
		return destination != null ? Try.success(destination)
				: Try.failure(new DestinationAccessException("Destination '" + destinationName + "' is not registered"));
	}
}
