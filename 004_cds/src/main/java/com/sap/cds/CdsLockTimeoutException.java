package com.sap.cds;

/**
 * Thrown when a lock on data could not be acquired in time.
 */
public class CdsLockTimeoutException extends CdsDataStoreException {
	private static final long serialVersionUID = 1L;

	public CdsLockTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

}
