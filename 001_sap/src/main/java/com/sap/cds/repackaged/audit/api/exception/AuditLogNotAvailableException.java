package com.sap.cds.repackaged.audit.api.exception;

/**
 * The AuditLogNotAvailableException is thrown when a message cannot be delivered
 * to the audit log service because the service is not reachable.
 * If the underlying reason is another one, an {@link AuditLogWriteException}
 * is thrown.
 */
public class AuditLogNotAvailableException extends AuditLogException {

	private static final long serialVersionUID = 1L;

	/**
	 * @see Exception#Exception()
	 */
	public AuditLogNotAvailableException() {

		super();
	}

	/**
	 * @see Exception#Exception(String)
	 */
	public AuditLogNotAvailableException(String message) {

		super(message);
	}

	/**
	 * @see Exception#Exception(Throwable)
	 */
	public AuditLogNotAvailableException(Throwable cause) {

		super(cause);
	}

	/**
	 * @see Exception#Exception(String, Throwable)
	 */
	public AuditLogNotAvailableException(String message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * @see Exception#Exception(String, Throwable, boolean, boolean)
	 */
	public AuditLogNotAvailableException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {

		// Passing false for writableStackTrace skips stack capture, and false for
		// enableSuppression turns addSuppressed into a no-op. The other constructors keep both
		// enabled.
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
