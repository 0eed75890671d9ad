// Stand-in for DestinationAccessor of the cloud SDK: the chain of destination loaders (prepended loaders
// first, then the destinations defined as JSON array in the environment variable or system property
// "destinations").
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;

import io.vavr.control.Try;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DestinationAccessor {

	/**
	 * The chain here holds only the environment loader and any prepended loaders, while the cloud
	 * SDK's default chain also asks the destination service.
	 */
	private static final List<DestinationLoader> LOADERS = new CopyOnWriteArrayList<>(
			List.of(new EnvironmentDestinationLoader()));

	private static final DestinationLoader CHAIN = (name, options) -> {
		DestinationAccessException notFound = new DestinationAccessException(
				"No destination loader knows destination '" + name + "'");
		for (DestinationLoader loader : LOADERS) {
			Try<Destination> result = loader.tryGetDestination(name, options);
			if (result.isSuccess()) {
				return result;
			}
			notFound.addSuppressed(result.getCause());
		}
		return Try.failure(notFound);
	};

	private DestinationAccessor() {
	}

	public static DestinationLoader getLoader() {
		return CHAIN;
	}

	public static void prependDestinationLoader(DestinationLoader loader) {
		LOADERS.add(0, loader);
	}

	public static Try<Destination> tryGetDestination(String name) {
		return CHAIN.tryGetDestination(name);
	}

	public static Destination getDestination(String name) {
		Try<Destination> result = tryGetDestination(name);
		if (result.isFailure()) {
			Throwable cause = result.getCause();
			throw cause instanceof DestinationAccessException e ? e
					: new DestinationAccessException("Failed to get destination '" + name + "'", cause);
		}
		return result.get();
	}

	/** Destinations from the JSON array in env "destinations" (or system property "destinations"). */
	private static final class EnvironmentDestinationLoader implements DestinationLoader {
		private static final ObjectMapper MAPPER = new ObjectMapper();

		@Override
		public Try<Destination> tryGetDestination(String name, DestinationOptions options) {
			String json = System.getProperty("destinations", System.getenv("destinations"));
			if (json == null || json.isBlank()) {
				return Try.failure(new DestinationAccessException("No destinations defined in the environment"));
			}
			try {
				List<Map<String, Object>> entries = MAPPER.readValue(json, new TypeReference<List<Map<String, Object>>>() {
				});
				for (Map<String, Object> entry : entries) {
					Object entryName = entry.containsKey("Name") ? entry.get("Name") : entry.get("name");
					if (name != null && name.equals(entryName)) {
						return Try.success(DefaultHttpDestination.fromMap(entry).build());
					}
				}
				return Try.failure(new DestinationAccessException("Destination '" + name + "' not defined in the environment"));
			} catch (IOException e) {
				return Try.failure(new DestinationAccessException("The environment's destinations are no JSON array", e));
			}
		}
	}
}
