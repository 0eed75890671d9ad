/*
 * Unchecked exception carrying a message and an optional cause, with no state of its own.
 */
package com.sap.cds.ddl.parser;

public class InvalidRndVersionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidRndVersionException(String message) {
		super(message);
	}

	public InvalidRndVersionException(String message, Exception e) {
		super(message, e);
	}
}
