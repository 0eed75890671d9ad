// Stand-in for AuthTokenAccessor of the cloud SDK: static access to the current user's token through a
// facade the application registers (no facade: no token).
package com.sap.cloud.sdk.cloudplatform.security;

import io.vavr.control.Try;

public final class AuthTokenAccessor {

	private static volatile AuthTokenFacade facade;

	private AuthTokenAccessor() {
	}

	public static void setAuthTokenFacade(AuthTokenFacade authTokenFacade) {
		facade = authTokenFacade;
	}

	public static Try<AuthToken> tryGetCurrentToken() {
		AuthTokenFacade current = facade;
		if (current == null) {
			return Try.failure(new IllegalStateException("No auth token facade registered"));
		}
		return current.tryGetCurrentToken();
	}
}
