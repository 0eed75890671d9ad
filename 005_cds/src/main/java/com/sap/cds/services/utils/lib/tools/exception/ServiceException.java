package com.sap.cds.services.utils.lib.tools.exception;

/**
 * A service answered with a return code that the endpoint's checker rejected; the checker's exception is the
 * cause.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
