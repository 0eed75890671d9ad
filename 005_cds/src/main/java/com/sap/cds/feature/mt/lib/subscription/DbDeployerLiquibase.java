package com.sap.cds.feature.mt.lib.subscription;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

import liquibase.GlobalConfiguration;
import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;

/**
 * Perform the deployment with Liquibase, based on the given change log file
 * and the resource accessor for the tenant.
 */
public class DbDeployerLiquibase implements DbDeployer {
	private final LiquibaseResourceAccessor resourceAccessorForTenant;
	private String fileName;
	private String contexts;

	/**
	 * Constructor with the needed parameters for Liquibase.
	 * @param parameters Liquibase parameters
	 */
	public DbDeployerLiquibase(LiquibaseParameters parameters) {
		this.fileName = parameters.getFileName() != null ? parameters.getFileName() : "";
		this.contexts = parameters.getContexts() != null ? parameters.getContexts() : "";
		// Null parameters default to an empty file name and empty contexts. Without an accessor,
		// every tenant gets a class loader resource accessor.
		this.resourceAccessorForTenant = parameters.getResourceAccessor() != null ? parameters.getResourceAccessor() : tenantId -> new ClassLoaderResourceAccessor();
	}

	@Override
	public void populate(DataSourceInfo dataSourceInfo, String tenantId) throws InternalError {
		// Resources close in reverse order: Liquibase, the Liquibase connection, then the JDBC
		// connection. Both LiquibaseException and SQLException become InternalError.
		try (Connection connection = getConnection(dataSourceInfo)) {
			try (DatabaseConnection liquibaseConnection = new JdbcConnection(connection)) {
				Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(liquibaseConnection);
				// Sets a JVM-wide system property on every run, so it affects all Liquibase use in
				// the process.
				System.setProperty(GlobalConfiguration.PRESERVE_SCHEMA_CASE.getKey(), "true");
				// Liquibase runs are serialized across threads
				synchronized (liquibase.Liquibase.class) {
					// Only the update itself runs under the lock. Connecting and database
					// detection happen outside it.
					try (Liquibase liquibase = new Liquibase(fileName, resourceAccessorForTenant.getAccessor(tenantId), database)) {
						liquibase.update(contexts);
					}
				}
			}
		} catch (LiquibaseException | SQLException sqlException) {
			throw new InternalError(sqlException);
		}
	}

	private Connection getConnection(DataSourceInfo dataSourceInfo) throws InternalError {
		Connection connection = null;
		try {
			connection = DriverManager.getConnection(dataSourceInfo.getUrl(), dataSourceInfo.getUser(), dataSourceInfo.getPassword());
			connection.setSchema(dataSourceInfo.getSchema());
			// Reads the schema back to confirm it took effect. If the driver did not apply it, the
			// connection is closed and InternalError is thrown.
			if(!connection.getSchema().equals(dataSourceInfo.getSchema())) {
				connection.close();
				throw new InternalError("Could not set schema to "+dataSourceInfo.getSchema());
			}
		} catch (SQLException sqlException) {
			// Closes the half-opened connection and ignores any close error, so the original
			// SQLException is the one reported.
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					//ignored
				}
			}
			throw new InternalError(sqlException);
		}
		return connection;
	}

	/**
	 * Get the file name of the Liquibase file.
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Set the Liquibase file name for the deployment.
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Get the liquibase contexts for the deployment.
	 * @return the contexts
	 */
	public String getContexts() {
		return contexts;
	}

	/**
	 * Set the liquibase contexts.
	 * @param contexts the contexts to set
	 */
	public void setContexts(String contexts) {
		this.contexts = contexts;
	}

}
