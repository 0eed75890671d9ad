/*
 * Collects a client, database identifiers and durations, then build picks one implementation:
 * SQLite identifiers first, then other SQL identifiers, then the instance manager client.
 * Identifiers therefore take precedence over a client set in the same builder, and with neither
 * set, build fails.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.time.Duration;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;
import com.sap.xsa.core.instancemanager.client.ServiceManagerClient;

/**
 * Builds the instance lifecycle manager for the given database identifiers (schemas in SQL databases, or SQLite
 * files) or for the service instances of an instance manager client.
 */
public class InstanceLifecycleManagerBuilder {

	/**
	 * Both client setters write this field, so whichever is called last decides the client.
	 */
	private InstanceManagerClient instanceManagerClient;
	private DbIdentifiers dbIdentifiers;
	private Duration timeout;
	private Duration smCacheRefreshInterval;

	private InstanceLifecycleManagerBuilder() {
	}

	public static InstanceLifecycleManagerBuilder create() {
		return new InstanceLifecycleManagerBuilder();
	}

	public InstanceLifecycleManagerBuilder instanceManagerClient(InstanceManagerClient instanceManagerClient) {
		this.instanceManagerClient = instanceManagerClient;
		return this;
	}

	public InstanceLifecycleManagerBuilder serviceManagerClient(ServiceManagerClient serviceManagerClient) {
		this.instanceManagerClient = serviceManagerClient;
		return this;
	}

	public InstanceLifecycleManagerBuilder dbIdentifiers(DbIdentifiers dbIdentifiers) {
		this.dbIdentifiers = dbIdentifiers;
		return this;
	}

	public InstanceLifecycleManagerBuilder timeout(Duration timeout) {
		this.timeout = timeout;
		return this;
	}

	public InstanceLifecycleManagerBuilder smCacheRefreshInterval(Duration smCacheRefreshInterval) {
		this.smCacheRefreshInterval = smCacheRefreshInterval;
		return this;
	}

	public InstanceLifecycleManager build() throws InternalError {
		// The SQLite manager receives only the root directory of the identifiers, while the SQL
		// manager receives the whole identifiers object.
		if (dbIdentifiers instanceof DbIdentifiersSqLite sqLite) {
			return new InstanceLifecycleManagerSqLite(sqLite.getRoot());
		}
		if (dbIdentifiers instanceof DbIdentifiersSql sql) {
			return new InstanceLifecycleManagerSqlDb(sql);
		}
		if (instanceManagerClient != null) {
			return new InstanceLifecycleManagerImpl(instanceManagerClient);
		}
		// Reached when the identifiers are null or of another type and no client was given.
		throw new InternalError("No instance lifecycle manager for these database identifiers");
	}
}
