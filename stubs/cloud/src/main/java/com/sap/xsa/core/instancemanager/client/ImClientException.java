// Stand-in for ImClientException of the instance-manager client library: an instance-manager call failed
// (checked).
package com.sap.xsa.core.instancemanager.client;

public class ImClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public ImClientException(String message) {
		super(message);
	}

	public ImClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
