// Stand-in for BasicCredentials of the cloud SDK: user name and password for HTTP Basic authentication,
// value equality.
package com.sap.cloud.sdk.cloudplatform.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

public final class BasicCredentials {

	private final String username;
	private final String password;

	public BasicCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/** The value of an Authorization header: {@code Basic base64(user:password)}. */
	public String getHttpHeaderValue() {
		String plain = (username == null ? "" : username) + ":" + (password == null ? "" : password);
		return "Basic " + Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BasicCredentials b && Objects.equals(b.username, username) && Objects.equals(b.password, password);
	}

	@Override
	public int hashCode() {
		return Objects.hash(username, password);
	}

	@Override
	public String toString() {
		return "BasicCredentials(" + username + ")";
	}
}
