package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;
import com.sap.cds.DataStoreConfiguration;

/**
 * An SPI to instantiate {@link DbContext DbContexts}. A DbContext of the specific type is
 * initialized based on the data store configuration.
 */
@Beta
public interface DbContextFactory {

    /**
     * Determines the type of the data store.
     *
     * @param dbType data type from cds.environment.properties.cds.dataSource.<name>.type
     * @return true if the data store is of the type given via the <code>dbType</code> param.
     */
    boolean supports(String dbType);

    /**
     * Create the initialized {@link DbContext DbContext} from the data store configuration.
     *
     * @param dbConfig the data source configuration
     * @param maxBatchSize maximum batch size to use
     * @return the corresponding DbContext
     */
    DbContext create(DataStoreConfiguration dbConfig, int maxBatchSize);

}
