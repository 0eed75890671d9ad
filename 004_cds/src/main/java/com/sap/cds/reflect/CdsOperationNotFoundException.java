package com.sap.cds.reflect;

import com.sap.cds.CdsException;

/**
 * Thrown when an entity has no bound action or function with the requested name.
 */
public class CdsOperationNotFoundException extends CdsException {
	private static final long serialVersionUID = 1L;

	public CdsOperationNotFoundException(CdsKind kind, String name, CdsDefinition definition) {
		super("No " + kind.name().toLowerCase() + " with name '" + name + "' bound to '"
				+ definition.getQualifiedName() + "'");
	}

}
