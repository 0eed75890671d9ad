package com.sap.cds.ql.cqn;

import com.sap.cds.CdsException;

/**
 * Thrown when query JSON or a query token is malformed.
 */
public class CqnSyntaxException extends CdsException {

	private static final long serialVersionUID = 1L;

	public CqnSyntaxException(String message) {
		super(message);
	}

	public CqnSyntaxException(String message, Throwable cause) {
		super(message, cause);
	}

}
