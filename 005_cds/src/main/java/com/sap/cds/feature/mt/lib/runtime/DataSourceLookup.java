/*
 * getDataSourceAndInfo is the entry point. It serves cached pools without locking; otherwise it
 * asks the instance lifecycle manager for the tenant's connection data and has the creator build a
 * pool. With combinePools, pools are also keyed by dbKey, so tenants of one database share one
 * pool. deleteFromCache and fixDataSourceAfterCredentialChange drop entries, and they close a
 * shared pool only together with every tenant entry that used it. checkDataSourcePerDb reuses the
 * same lookup to run a test statement once per database.
 */
package com.sap.cds.feature.mt.lib.runtime;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.cds.feature.mt.lib.subscription.DataSourceInfo;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiers;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.TenantMetadata;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;

/**
 * Finds, creates and caches the data source of a tenant: one pool per tenant, or one pool per database shared
 * by its tenants.
 */
public class DataSourceLookup {

	private static final Logger logger = LoggerFactory.getLogger(DataSourceLookup.class);

	private final InstanceLifecycleManager instanceLifecycleManager;
	private final EnvironmentAccess environmentAccess;
	private final DataSourceCreator dataSourceCreator;
	private final boolean combinePools;
	/**
	 * Maps a tenant id to its pool and connection data; in combined mode several entries point at
	 * the same pool.
	 */
	private final Map<String, DataSourceAndInfo> tenantToDataSource = new ConcurrentHashMap<>();
	/**
	 * Used only in combined mode, it maps a database key to the pool that the tenants of that
	 * database share.
	 */
	private final Map<String, DataSource> dbKeyToDataSource = new ConcurrentHashMap<>();

	DataSourceLookup(InstanceLifecycleManager instanceLifecycleManager, EnvironmentAccess environmentAccess,
			DataSourceCreator dataSourceCreator, boolean combinePools) {
		this.instanceLifecycleManager = instanceLifecycleManager;
		this.environmentAccess = environmentAccess;
		this.dataSourceCreator = dataSourceCreator;
		this.combinePools = combinePools;
	}

	public DataSourceAndInfo getDataSourceAndInfo(String tenantId) throws InternalError, UnknownTenant {
		DataSourceAndInfo cached = tenantToDataSource.get(tenantId);
		if (cached != null) {
			return cached;
		}
		// The second lookup inside the lock makes sure that two threads asking for the same
		// uncached tenant create only one pool. Creation is serialized across all tenants.
		synchronized (this) {
			cached = tenantToDataSource.get(tenantId);
			if (cached != null) {
				return cached;
			}
			DataSourceInfo info = instanceLifecycleManager.getDataSourceInfo(tenantId, false);
			DataSource dataSource;
			if (combinePools) {
				// Tenants t1 and t2 with the same dbKey get one pool, which is created on the
				// first request and reused for the second.
				dataSource = dbKeyToDataSource.get(info.getDbKey());
				if (dataSource == null) {
					dataSource = dataSourceCreator.create(info, environmentAccess);
					dbKeyToDataSource.put(info.getDbKey(), dataSource);
				}
			} else {
				dataSource = dataSourceCreator.create(info, environmentAccess);
			}
			DataSourceAndInfo created = new DataSourceAndInfo(dataSource, info);
			tenantToDataSource.put(tenantId, created);
			return created;
		}
	}

	public PoolMode poolMode() {
		return combinePools ? PoolMode.POOL_PER_DB_CREDENTIALS_PER_TENANT : PoolMode.POOL_AND_CREDENTIALS_PER_TENANT;
	}

	public boolean isCombinePools() {
		return combinePools;
	}

	/**
	 * Schema-based databases need no library container to open a tenant's connection.
	 */
	public DataSourceInfo getLibContainerInfo(String dbKey) {
		return null;
	}

	public boolean isAuthenticationProblem(SQLException e) {
		String state = e.getSQLState();
		// SQLSTATE class 28 is the standard class for invalid authorization, so "28000" counts as
		// an authentication problem while a null state does not.
		return state != null && state.startsWith("28");
	}

	public void fixDataSourceAfterCredentialChange(String tenantId, DataSource dataSource)
			throws InternalError, UnknownTenant {
		// The tenant entry is removed first. In combined mode the shared pool is then removed from
		// both maps, which drops every tenant that used it, and the pool is closed. The next
		// lookup of any of those tenants builds a new pool.
		deleteFromCache(tenantId);
		if (combinePools) {
			dbKeyToDataSource.values().remove(dataSource);
			tenantToDataSource.values().removeIf(entry -> entry.getDataSource() == dataSource);
			close(dataSource);
		}
	}

	public void deleteFromCache(String tenantId) {
		DataSourceAndInfo removed = tenantToDataSource.remove(tenantId);
		// Only separate pools are closed here: a combined pool may still serve other tenants, so
		// it stays open and stays cached by dbKey.
		if (removed != null && !combinePools) {
			close(removed.getDataSource());
		}
	}

	public DbIdentifiers.DB getDbType() {
		return instanceLifecycleManager.getDbType();
	}

	public boolean healthCheckPossible() {
		try {
			// Returns true only when at least one tenant exists, and a failure to read the tenants
			// counts as false.
			return !instanceLifecycleManager.getAllTenants(false).isEmpty();
		} catch (InternalError e) {
			logger.debug("Cannot read the tenants", e);
			return false;
		}
	}

	/**
	 * Opens a connection of one tenant per database and runs the statement.
	 */
	public List<HealthCheckResult> checkDataSourcePerDb(String dummySelect) {
		// Insertion order keeps the first tenant met for each database id. String.valueOf puts all
		// tenants without an id under the key "null".
		Map<String, String> databaseToTenant = new LinkedHashMap<>();
		try {
			for (TenantMetadata tenant : instanceLifecycleManager.getAllTenantInfos(false).values()) {
				databaseToTenant.putIfAbsent(String.valueOf(tenant.getDatabaseId()), tenant.getTenantId());
			}
		} catch (InternalError e) {
			List<HealthCheckResult> failed = new ArrayList<>();
			// When the tenants cannot be listed, a single failed result named "all" is returned.
			failed.add(new HealthCheckResult("all", e));
			return failed;
		}
		List<HealthCheckResult> results = new ArrayList<>();
		databaseToTenant.forEach((database, tenant) -> {
			try {
				DataSourceAndInfo dataSourceAndInfo = getDataSourceAndInfo(tenant);
				try (Connection connection = dataSourceAndInfo.getDataSource().getConnection();
						Statement statement = connection.createStatement()) {
					// Only whether the statement runs matters: any result is discarded, and
					// try-with-resources closes the statement and the connection.
					statement.execute(dummySelect);
				}
				results.add(new HealthCheckResult(database, null));
			} catch (InternalError | UnknownTenant | SQLException e) {
				// The failure of one database is recorded as its result and does not stop the
				// checks of the others.
				results.add(new HealthCheckResult(database, e));
			}
		});
		return results;
	}

	private static void close(DataSource dataSource) {
		// Pools that are not AutoCloseable are left open, and errors while closing are only logged
		// at debug level.
		if (dataSource instanceof AutoCloseable closeable) {
			try {
				closeable.close();
			} catch (Exception e) {
				logger.debug("Cannot close data source", e);
			}
		}
	}
}
