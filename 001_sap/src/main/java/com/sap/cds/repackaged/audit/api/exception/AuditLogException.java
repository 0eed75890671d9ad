package com.sap.cds.repackaged.audit.api.exception;

/**
 * The AuditLogException exception is the main audit log exception type.
 * 
 */
public class AuditLogException extends Exception {

	/**
	 * Checked base type. AuditLogNotAvailableException extends it, so callers that catch this type
	 * also catch the not-available case.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see Exception#Exception()
	 */
	public AuditLogException() {
		super();
	}

	/**
	 * @see Exception#Exception(String)
	 */
	public AuditLogException(String message) {
		super(message);
	}

	/**
	 * @see Exception#Exception(Throwable)
	 */
	public AuditLogException(Throwable cause) {
		super(cause);
	}

	/**
	 * @see Exception#Exception(String, Throwable)
	 */
	public AuditLogException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see Exception#Exception(String, Throwable, boolean, boolean)
	 */
	public AuditLogException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
