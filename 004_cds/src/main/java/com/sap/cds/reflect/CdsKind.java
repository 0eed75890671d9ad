package com.sap.cds.reflect;

/**
 * The kinds of model definitions.
 */
public enum CdsKind {
	CONTEXT, SERVICE, ENTITY, EVENT, TYPE, ASPECT, ACTION, FUNCTION;
}
