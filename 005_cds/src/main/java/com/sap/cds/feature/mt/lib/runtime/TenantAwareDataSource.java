package com.sap.cds.feature.mt.lib.runtime;

import com.sap.cds.feature.mt.lib.subscription.DataSourceInfo;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiers;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;
import com.sap.cds.services.runtime.CdsRuntime;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DataSource implementation that decides on its own which DataSource to
 * delegate the requesting calls to. The decision is made based on the tenant's
 * id. The tenant's id is given by the tenant's id supplier.<br>
 * <br>
 * To determine the target (physical) DataSource the logic uses the the
 * DataSourceLookup instance.
 */
public class TenantAwareDataSource implements DataSource {
	
	private static final Logger logger = LoggerFactory.getLogger(TenantAwareDataSource.class);
	
	private final Supplier<String> tenantProvider;

	private final DataSourceLookup dataSourceLookup;
	
	private final BiFunction<String, PoolMode, ConnectionProvider> connectionProviderFunction;
	
	
	/**
	 * Constructs the instance with the tenant's id supplier, a data source lookup and a CDS runtime instance.<br>
	 * <br>
	 * <br>
	 * The tenant's id supplier is a simple method that provides the value of the id.
	 * The user of the lib has to make sure that this supplier functions in the environment.
	 * With Spring, for example, a lambda expression could be:<br>
	 * () -> ((User)SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getId()<br>
	 * <br>
	 * <br>
	 * The data source lookup is responsible to get a data source for a given tenant id.
	 * 
	 * @param tenantProvider tenant's id supplier
	 * @param dataSourceLookup data source lookup
	 * @param cdsRuntime cds runtime
	 */
	public TenantAwareDataSource(Supplier<String> tenantProvider, DataSourceLookup dataSourceLookup, CdsRuntime cdsRuntime) {
		// The connection provider function is built once per instance. Which provider serves a
		// request depends on the driver of the tenant's data source and on the lookup's pool mode.
		this.connectionProviderFunction = new ConnectionProviderFunction(cdsRuntime);
		this.tenantProvider = tenantProvider;
		this.dataSourceLookup = dataSourceLookup;
		
		// Both checks run after the fields are assigned, so a null argument fails construction
		// with IllegalArgumentException instead of failing at the first connection request.
		if (this.tenantProvider == null) {
			throw new IllegalArgumentException("No tenant provider set");
		}
		
		if (this.dataSourceLookup == null) {
			throw new IllegalArgumentException("No data source lookup object set");
		}
	}

	/**
	 * Asks the supplier for the tenant at call time, so the resolved data source can differ from
	 * one thread or request to the next.
	 */
	private DataSourceAndInfo getDataSourceAndInfo() throws InternalError, UnknownTenant {
		return dataSourceLookup.getDataSourceAndInfo(tenantProvider.get());
	}

	@Override
	public Connection getConnection() throws SQLException {
		logger.debug("A new connection is requested");
		ConnectionProvider connectionProvider = null;
		DataSourceAndInfo dsAndInfo = null;
		try {
			dsAndInfo = getDataSourceAndInfo();
		} catch (InternalError | UnknownTenant error) {
			// Lookup errors are wrapped because DataSource.getConnection may only throw
			// SQLException.
			throw new SQLException(error);
		}
		DataSourceInfo info = dsAndInfo.getDataSourceInfo();
		connectionProvider = connectionProviderFunction.apply(info.getDriver(), dataSourceLookup.poolMode());
		// A null provider means nothing handles this driver and pool mode. The message names the
		// driver so the cause can be found.
		if (connectionProvider == null) {
			throw new SQLException("No connection provider determined for driver %s and combinePools=%b".formatted(info.getDriver(), dataSourceLookup.isCombinePools()));
		}
		try {
			return connectionProvider.getConnection(tenantProvider.get(), dsAndInfo, dataSourceLookup.getLibContainerInfo(dsAndInfo.getDataSourceInfo().getDbKey()));
		} catch (SQLException e) {
			// Only authentication errors get a second attempt. Every other SQLException propagates
			// unchanged.
			if(!dataSourceLookup.isAuthenticationProblem(e)) {
				throw e;
			}
			logger.debug("Could not retrieve a connection due to authentication issue => fix data source.", e);
			
			try {
				// The lookup first replaces the data source for the changed credentials. The data
				// source and info are then resolved again, so the second attempt uses the replaced
				// one.
				dataSourceLookup.fixDataSourceAfterCredentialChange(tenantProvider.get(), dsAndInfo.getDataSource());
				return connectionProvider.getConnection(tenantProvider.get(), getDataSourceAndInfo(), dataSourceLookup.getLibContainerInfo(dsAndInfo.getDataSourceInfo().getDbKey()));
			} catch (InternalError | UnknownTenant | SQLException error) {
				logger.debug("Could not fix it", error);
				// If the second attempt fails for any reason, the first authentication error is
				// rethrown and the later error is only logged at debug level.
				throw e;
			}
		}
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		// Credentials always come from the tenant's data source info. Explicit credentials are
		// rejected with an unchecked exception rather than SQLException.
		throw new UnsupportedOperationException("getConnection with username and password isn't supported");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Looks at this wrapper first, then the current tenant's data source, then whatever that
		// data source wraps. Anything past this class needs a resolvable tenant, and lookup errors
		// surface as SQLException.
		if (iface.isInstance(this)) {
			return (T) this;
		}
		try {
			DataSource dataSource = getDataSourceAndInfo().getDataSource();
			if (iface.isInstance(dataSource)) {
				return (T) dataSource;
			} else {
				return dataSource.unwrap(iface);
			}
		} catch (InternalError | UnknownTenant | SQLException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		try {
			if (iface.isInstance(this)) {
				return true;
			}
			DataSource dataSource = getDataSourceAndInfo().getDataSource();
			return iface.isInstance(dataSource) || dataSource.isWrapperFor(iface);
		} catch (InternalError | UnknownTenant | SQLException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		logger.error("Operation getLogWriter is not supported");
		throw new UnsupportedOperationException("Operation getLogWriter is not supported");
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		logger.error("Operation setLogWriter is not supported");
		throw new UnsupportedOperationException("Operation setLogWriter is not supported");
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		logger.error("Operation setLoginTimeout is not supported");
		throw new UnsupportedOperationException("Operation setLoginTimeout is not supported");
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		// 0 is the JDBC value meaning the system default or no timeout.
		return 0;
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Returns the java.util.logging global logger instead of throwing
		// SQLFeatureNotSupportedException.
		return java.util.logging.Logger.getLogger(java.util.logging.Logger.GLOBAL_LOGGER_NAME);
	}
	
	/**
	 * Removes information for the given tenant from internal cache.
	 * 
	 * @param tenantId tenant id to delete from caches
	 */
	public void deleteFromCache(String tenantId) {
		// Delegated entirely to the lookup, which owns the per-tenant caches.
		dataSourceLookup.deleteFromCache(tenantId);
	}

	/**
	 * Returns the configured data source lookup.
	 * 
	 * @return DataSourceLookup the configured instance
	 */
	DataSourceLookup getDataSourceLookup() {
		return dataSourceLookup;
	}
	
	/**
	 * Return the {@link DbIdentifiers.DB} which is configured for this component.
	 * @return {@link DbIdentifiers.DB}
	 */
	public DbIdentifiers.DB getDbType() {
		return dataSourceLookup.getDbType();
	}
}
