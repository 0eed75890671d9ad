package com.sap.cds.reflect.impl.reader.issuecollector;

/**
 * Severity of an issue found while reading a model.
 */
public enum IssueType {
	CRITICAL, ERROR, WARNING, UNSUPPORTED, UNRECOGNIZED;
}
