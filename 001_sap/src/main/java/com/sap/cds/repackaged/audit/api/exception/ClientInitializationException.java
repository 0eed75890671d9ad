package com.sap.cds.repackaged.audit.api.exception;

/**
 * The {@code ClientInitializationException} is a runtime exception which is thrown when
 * the audit log client cannot be initialized.
 *
 */
public class ClientInitializationException extends RuntimeException {

	/**
	 * Unchecked, so HttpClientFactory can report SSL or credential failures without declaring them
	 * in its signatures.
	 */
	private static final long serialVersionUID = -2892758714619595313L;

	/**
	 * @see Exception#Exception()
	 */
	public ClientInitializationException() {
		super();
	}

	public ClientInitializationException(String errorMessage, Throwable throwable) {
		super(errorMessage, throwable);
	}

	public ClientInitializationException(String errorMessage) {
		super(errorMessage);
	}

	public ClientInitializationException(Throwable throwable) {
		super(throwable);
	}

}
