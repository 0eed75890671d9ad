// Stand-in for Header of the cloud SDK: one HTTP header a destination adds to each request.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import java.util.Objects;

public final class Header {

	private final String name;
	private final String value;

	public Header(String name, String value) {
		this.name = Objects.requireNonNull(name);
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Header h && h.name.equalsIgnoreCase(name) && Objects.equals(h.value, value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name.toLowerCase(java.util.Locale.ROOT), value);
	}

	@Override
	public String toString() {
		return name + ": " + ("authorization".equalsIgnoreCase(name) ? "(hidden)" : value);
	}
}
