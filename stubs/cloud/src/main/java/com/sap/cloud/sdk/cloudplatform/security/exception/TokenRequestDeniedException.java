// Stand-in for TokenRequestDeniedException of the cloud SDK: the token endpoint refused the client
// (HTTP 401/403). Unchecked, unrelated to the other SDK exceptions.
package com.sap.cloud.sdk.cloudplatform.security.exception;

public class TokenRequestDeniedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TokenRequestDeniedException(String message, Throwable cause) {
		super(message, cause);
	}
}
