package com.sap.cds.feature.mt.lib.runtime;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.BiFunction;

import com.sap.cds.feature.mt.lib.subscription.DataSourceInfo;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * Chooses how a tenant's connection is opened: SQLite files need nothing more, schema-based databases switch to
 * the tenant's schema.
 */
public class ConnectionProviderFunction implements BiFunction<String, PoolMode, ConnectionProvider> {

	private static final String SQLITE_DRIVER = "org.sqlite.JDBC";

	public ConnectionProviderFunction(CdsRuntime runtime) {
		// the runtime offers nothing the providers need today
	}

	@Override
	public ConnectionProvider apply(String driver, PoolMode poolMode) {
		if (SQLITE_DRIVER.equals(driver)) {
			return (tenantId, dataSourceAndInfo, libContainer) -> dataSourceAndInfo.getDataSource().getConnection();
		}
		return ConnectionProviderFunction::schemaConnection;
	}

	private static Connection schemaConnection(String tenantId, DataSourceAndInfo dataSourceAndInfo,
			DataSourceInfo libContainer) throws SQLException {
		Connection connection = dataSourceAndInfo.getDataSource().getConnection();
		String schema = dataSourceAndInfo.getDataSourceInfo().getSchema();
		if (schema != null) {
			try {
				connection.setSchema(schema);
			} catch (SQLException e) {
				connection.close();
				throw e;
			}
		}
		return connection;
	}
}
