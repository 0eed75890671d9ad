// Stand-in for ServiceIdentifier of the cloud environment service-binding API: a service name with value equality.
package com.sap.cloud.environment.servicebinding.api;

import java.util.Locale;
import java.util.Objects;

public final class ServiceIdentifier {

	private final String id;

	private ServiceIdentifier(String id) {
		this.id = id;
	}

	public static ServiceIdentifier of(String id) {
		if (id == null || id.trim().isEmpty()) {
			throw new IllegalArgumentException("A service identifier must not be empty");
		}
		return new ServiceIdentifier(id.trim().toLowerCase(Locale.ROOT));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ServiceIdentifier other && other.id.equals(id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	@Override
	public String toString() {
		return id;
	}
}
