package com.sap.cds;

/**
 * Thrown when a data store cannot run a statement.
 */
public class CdsDataStoreException extends CdsException {
	private static final long serialVersionUID = 1L;

	public CdsDataStoreException(String message) {
		super(message);
	}

	public CdsDataStoreException(String message, Throwable cause) {
		super(message, cause);
	}

}
