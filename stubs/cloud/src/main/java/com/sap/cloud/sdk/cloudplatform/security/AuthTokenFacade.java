// Stand-in for AuthTokenFacade of the cloud SDK: where the SDK asks for the current user's token.
package com.sap.cloud.sdk.cloudplatform.security;

import io.vavr.control.Try;

@FunctionalInterface
public interface AuthTokenFacade {

	Try<AuthToken> tryGetCurrentToken();
}
