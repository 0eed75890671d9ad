// Stand-in for DestinationAccessException of the cloud SDK: a destination could not be found or built.
// Unchecked, unrelated to the other SDK exceptions.
package com.sap.cloud.sdk.cloudplatform.connectivity.exception;

public class DestinationAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DestinationAccessException(String message) {
		super(message);
	}

	public DestinationAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
