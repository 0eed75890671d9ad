// Stand-in for TokenRequestFailedException of the cloud SDK: a token could not be obtained (endpoint
// unreachable, error answer, incomplete client data). Unchecked, unrelated to the other SDK exceptions.
package com.sap.cloud.sdk.cloudplatform.security.exception;

public class TokenRequestFailedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TokenRequestFailedException(String message) {
		super(message);
	}

	public TokenRequestFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
