package com.sap.cds.ql.cqn;

import com.sap.cds.CdsException;

/**
 * Thrown when a statement does not fit the model.
 */
public class CqnValidationException extends CdsException {

	private static final long serialVersionUID = 1L;

	public CqnValidationException(String message) {
		super(message);
	}

	public CqnValidationException(String message, Throwable cause) {
		super(message, cause);
	}

}
