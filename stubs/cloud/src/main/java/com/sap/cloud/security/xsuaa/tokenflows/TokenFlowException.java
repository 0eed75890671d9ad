// Stand-in for TokenFlowException of the cloud security client library: a token flow failed (checked).
package com.sap.cloud.security.xsuaa.tokenflows;

public class TokenFlowException extends Exception {

	private static final long serialVersionUID = 1L;

	public TokenFlowException(String message) {
		super(message);
	}

	public TokenFlowException(String message, Throwable cause) {
		super(message, cause);
	}
}
