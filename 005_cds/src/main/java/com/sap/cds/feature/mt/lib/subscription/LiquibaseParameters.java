/*
 * Holds the change log file name, the contexts and the resource accessor exactly as passed to the
 * constructor. SubscriberBuilder refuses parameters whose file name is null.
 */
package com.sap.cds.feature.mt.lib.subscription;

/**
 * The change log, contexts and resource accessor of the Liquibase deployment.
 */
public class LiquibaseParameters {

	private final String fileName;
	private final String contexts;
	private final LiquibaseResourceAccessor resourceAccessor;

	public LiquibaseParameters(String fileName, String contexts, LiquibaseResourceAccessor resourceAccessor) {
		this.fileName = fileName;
		this.contexts = contexts;
		this.resourceAccessor = resourceAccessor;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContexts() {
		return contexts;
	}

	public LiquibaseResourceAccessor getResourceAccessor() {
		return resourceAccessor;
	}
}
