// Stand-in for ClientCredentials of the cloud security client library: client id and secret, value equality.
package com.sap.cloud.security.config;

import java.util.Objects;

public final class ClientCredentials implements ClientIdentity {

	private final String id;
	private final String secret;

	public ClientCredentials(String id, String secret) {
		this.id = id;
		this.secret = secret;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getSecret() {
		return secret;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ClientCredentials c && Objects.equals(c.id, id) && Objects.equals(c.secret, secret);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, secret);
	}

	@Override
	public String toString() {
		return "ClientCredentials(" + id + ")";
	}
}
