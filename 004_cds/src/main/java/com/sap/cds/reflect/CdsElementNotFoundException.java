package com.sap.cds.reflect;

import com.sap.cds.CdsException;

/**
 * Thrown when a definition has no element with the requested name or path.
 */
public class CdsElementNotFoundException extends CdsException {
	private static final long serialVersionUID = 1L;

	public CdsElementNotFoundException(String name, CdsDefinition definition) {
		super("No element with name '" + name + "' in '" + definition.getQualifiedName() + "'");
	}

}
