package com.sap.cds.reflect;

import com.sap.cds.CdsException;

/**
 * Thrown when a model has no definition of the requested kind and name.
 */
public class CdsDefinitionNotFoundException extends CdsException {
	private static final long serialVersionUID = 1L;

	public CdsDefinitionNotFoundException(CdsKind kind, String qualifiedName) {
		super("No " + kind.name().toLowerCase() + " with name '" + qualifiedName + "' found in the CDS model");
	}

}
