package com.sap.cds.feature.mt.lib.subscription.exceptions;

/**
 * Unchecked error for a wrong parameter.
 */
public class ParameterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ParameterException(Throwable cause) {
		super(cause);
	}
}
