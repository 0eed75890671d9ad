package com.sap.cds;

/**
 * Thrown when a remote service cannot be reached or answers with an error status.
 */
public class CdsCommunicationException extends CdsException {
	private static final long serialVersionUID = 1L;

	private final int httpStatusCode;

	public CdsCommunicationException(String message, int httpStatusCode) {
		super(message);
		this.httpStatusCode = httpStatusCode;
	}

	public CdsCommunicationException(String message, Throwable cause) {
		super(message, cause);
		this.httpStatusCode = 0;
	}

	public CdsCommunicationException(Throwable cause) {
		super(cause);
		this.httpStatusCode = 0;
	}

	/**
	 * @return the HTTP status code of the failed call, or 0 when there was none
	 */
	public int getHttpStatusCode() {
		return httpStatusCode;
	}

}
