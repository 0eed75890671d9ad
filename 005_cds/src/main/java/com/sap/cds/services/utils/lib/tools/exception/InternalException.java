package com.sap.cds.services.utils.lib.tools.exception;

/**
 * A call to a service could not be set up or carried out.
 */
public class InternalException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalException(String message) {
		super(message);
	}

	public InternalException(String message, Throwable cause) {
		super(message, cause);
	}
}
