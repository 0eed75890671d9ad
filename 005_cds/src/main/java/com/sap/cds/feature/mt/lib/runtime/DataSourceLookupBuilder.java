/*
 * Collects settings through chained setters; build checks them and wires a DataSourceLookup with a
 * Hikari-based creator. Only the instance lifecycle manager is required, and the other settings
 * keep the defaults given on the fields.
 */
package com.sap.cds.feature.mt.lib.runtime;

import java.util.Map;

import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.exceptions.MtLibError;

/**
 * Builds a {@link DataSourceLookup}.
 */
public class DataSourceLookupBuilder {

	private static final String HIKARI = "hikari";

	private InstanceLifecycleManager instanceLifecycleManager;
	/**
	 * The default environment access returns null for every property.
	 */
	private EnvironmentAccess environmentAccess = new EnvironmentAccess() {
		@Override
		public <T> T getProperty(String propertyName, Class<T> clazz) {
			return null;
		}
	};
	/**
	 * Defaults to an empty prefix mapping, which is passed to DataPoolSettings as it is.
	 */
	private Map<String, DataPoolSettings.ConnectionPoolType> prefixToPoolType = Map.of();
	private String poolProvider;
	private boolean oneDataSourcePerDb;

	private DataSourceLookupBuilder() {
	}

	public static DataSourceLookupBuilder create() {
		return new DataSourceLookupBuilder();
	}

	public DataSourceLookupBuilder instanceLifecycleManager(InstanceLifecycleManager instanceLifecycleManager) {
		this.instanceLifecycleManager = instanceLifecycleManager;
		return this;
	}

	public DataSourceLookupBuilder environmentAccess(EnvironmentAccess environmentAccess) {
		this.environmentAccess = environmentAccess;
		return this;
	}

	public DataSourceLookupBuilder prefixToPoolType(Map<String, DataPoolSettings.ConnectionPoolType> prefixToPoolType) {
		this.prefixToPoolType = prefixToPoolType;
		return this;
	}

	public DataSourceLookupBuilder poolProvider(String poolProvider) {
		this.poolProvider = poolProvider;
		return this;
	}

	public DataSourceLookupBuilder oneDataSourcePerDb(boolean oneDataSourcePerDb) {
		this.oneDataSourcePerDb = oneDataSourcePerDb;
		return this;
	}

	public DataSourceLookup build() {
		if (instanceLifecycleManager == null) {
			throw new MtLibError("No instance lifecycle manager specified");
		}
		// A null, blank or "hikari" provider in any letter case, for example "HIKARI", is
		// accepted. Any other name fails with MtLibError.
		if (poolProvider != null && !poolProvider.isBlank() && !HIKARI.equalsIgnoreCase(poolProvider)) {
			throw new MtLibError("Connection pool " + poolProvider + " is not supported");
		}
		DataSourceCreator creator = new HikariDataSourceCreator(new DataPoolSettings(prefixToPoolType));
		// oneDataSourcePerDb becomes the lookup's combinePools flag, which picks one shared pool
		// per database instead of one pool per tenant.
		return new DataSourceLookup(instanceLifecycleManager, environmentAccess, creator, oneDataSourcePerDb);
	}
}
