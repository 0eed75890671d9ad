/*
 * Pairs a database identifier with the exception its check raised, where a null exception means
 * the check passed.
 */
package com.sap.cds.feature.mt.lib.runtime;

/**
 * Result of the connection check of one database.
 */
public class HealthCheckResult {

	private final String dbIdentifier;
	private final Exception exception;

	public HealthCheckResult(String dbIdentifier, Exception exception) {
		this.dbIdentifier = dbIdentifier;
		this.exception = exception;
	}

	public boolean isOk() {
		return exception == null;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public Exception getException() {
		return exception;
	}
}
