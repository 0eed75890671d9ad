/*
 * Deprecated lock-timeout exception that adds nothing and passes its message and cause to
 * CdsLockTimeoutException.
 */
package com.sap.cds;

@Deprecated
public class CdsLockTimemoutException extends CdsLockTimeoutException {
	private static final long serialVersionUID = 1L;

	public CdsLockTimemoutException(String message, Throwable cause) {
		super(message, cause);
	}

}
