package com.sap.cds.repackaged.audit.api.exception;

/**
 * Thrown when a token issuer value is invalid.
 *
 */
public class InvalidTokenIssuerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, taking both a message and a cause.
	 */
	public InvalidTokenIssuerException(String message,Throwable cause) {
		super(message,cause);
	}
}
