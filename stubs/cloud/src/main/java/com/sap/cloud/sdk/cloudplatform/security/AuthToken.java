// Stand-in for AuthToken of the cloud SDK: the encoded JWT of the current user.
package com.sap.cloud.sdk.cloudplatform.security;

import java.util.Objects;

public final class AuthToken {

	private final String jwt;

	public AuthToken(String jwt) {
		this.jwt = jwt;
	}

	public String getJwt() {
		return jwt;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AuthToken t && Objects.equals(t.jwt, jwt);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(jwt);
	}
}
