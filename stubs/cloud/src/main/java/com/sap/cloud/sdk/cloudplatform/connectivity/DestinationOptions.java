// Stand-in for DestinationOptions of the cloud SDK: free parameters for destination lookups
// (e.g. scp.cf.destinationRetrievalStrategy).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import io.vavr.control.Option;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DestinationOptions {

	private final Map<String, Object> parameters;

	private DestinationOptions(Map<String, Object> parameters) {
		this.parameters = Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
	}

	public static Builder builder() {
		return new Builder();
	}

	public Option<Object> get(String key) {
		return Option.of(parameters.get(key));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DestinationOptions d && d.parameters.equals(parameters);
	}

	@Override
	public int hashCode() {
		return parameters.hashCode();
	}

	public static final class Builder {
		private final Map<String, Object> parameters = new LinkedHashMap<>();

		private Builder() {
		}

		public Builder parameter(String key, Object value) {
			parameters.put(key, value);
			return this;
		}

		public DestinationOptions build() {
			return new DestinationOptions(parameters);
		}
	}
}
