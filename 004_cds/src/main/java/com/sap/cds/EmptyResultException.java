package com.sap.cds;

/**
 * Thrown when a single row is requested from an empty result.
 */
public class EmptyResultException extends CdsException {
	private static final long serialVersionUID = 1L;

	public EmptyResultException(String message) {
		super(message);
	}

}
