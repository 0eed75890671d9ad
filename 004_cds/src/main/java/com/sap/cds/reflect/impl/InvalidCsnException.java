package com.sap.cds.reflect.impl;

import com.sap.cds.CdsException;

/**
 * Thrown when a CSN document cannot be read into a model.
 */
public class InvalidCsnException extends CdsException {
	private static final long serialVersionUID = 1L;

	public InvalidCsnException(String message) {
		super(message);
	}

}
