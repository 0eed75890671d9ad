/*
 * Checked exception built from a message, a cause or both. Files that import it shadow
 * java.lang.InternalError.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

/**
 * Checked error of the multitenancy library.
 */
public class InternalError extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalError(String message) {
		super(message);
	}

	public InternalError(Throwable cause) {
		super(cause);
	}

	public InternalError(String message, Throwable cause) {
		super(message, cause);
	}
}
