// Stand-in for OAuth2ServiceException of the cloud security client library: a token request that failed,
// with the HTTP status of the token endpoint (0 if no answer came).
package com.sap.cloud.security.xsuaa.client;

public class OAuth2ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int httpStatusCode;

	public OAuth2ServiceException(String message, int httpStatusCode, Throwable cause) {
		super(message, cause);
		this.httpStatusCode = httpStatusCode;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}
}
