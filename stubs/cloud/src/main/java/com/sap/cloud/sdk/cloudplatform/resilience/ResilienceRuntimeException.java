// Stand-in for ResilienceRuntimeException of the cloud SDK: the decorated call failed after all attempts
// (or ran out of time). Unchecked, unrelated to the other SDK exceptions.
package com.sap.cloud.sdk.cloudplatform.resilience;

public class ResilienceRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ResilienceRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
