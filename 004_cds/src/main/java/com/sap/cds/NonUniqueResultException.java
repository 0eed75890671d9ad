package com.sap.cds;

/**
 * Thrown when a single row is requested from a result with more than one row.
 */
public class NonUniqueResultException extends CdsException {
	private static final long serialVersionUID = 1L;

	public NonUniqueResultException(String message) {
		super(message);
	}

}
