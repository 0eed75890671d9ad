package com.sap.cds.services.utils.lib.tools.api;

/**
 * Outcome of an asynchronous job: ok, or the exception that ended it.
 */
public class AsyncCallResult {

	private final Exception exception;

	public AsyncCallResult(Exception exception) {
		this.exception = exception;
	}

	public static AsyncCallResult createOk() {
		return new AsyncCallResult(null);
	}

	public boolean isOk() {
		return exception == null;
	}

	public boolean isNotOk() {
		return exception != null;
	}

	public Exception getException() {
		return exception;
	}
}
