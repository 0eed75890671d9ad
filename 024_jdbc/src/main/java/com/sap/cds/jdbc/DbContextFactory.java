package com.sap.cds.jdbc;

import com.google.common.annotations.Beta;
import com.sap.cds.DataStoreConfiguration;
import com.sap.cds.jdbc.spi.DbContext;

/** SPI interface for making DbContexts of specific type. */
@Beta
public interface DbContextFactory {

	/**
	 * Checks if the {@link DbContextFactory} is capable of creating a
	 * {@link com.sap.cds.jdbc.spi.DbContext} for the given type of
	 * {@link com.sap.cds.DataStoreConfiguration}.
	 * 
	 * @param type the type of the data store connection, see
	 *             {@link com.sap.cds.DataStoreConfiguration#getType()}
	 *             {@link com.sap.cds.DataStoreConfiguration} configuration.
	 * 
	 * @return if the {@link DbContextFactory} is supporting the type
	 */
	boolean supports(String type);

	/**
	 * Creates a {@link DbContext} based on a given configuration.
	 * 
	 * @param config this configuration must specify a DataStore connection.
	 * @return a database context configured accordingly
	 * 
	 * @throws IllegalArgumentException if the corresponding DBContextFactory does
	 *                                      not support {@link DataStoreConfiguration DataStoreConfigurations}
	 *                                      of kind <code>config.getType()</code>
	 */
	DbContext create(DataStoreConfiguration config);
}
