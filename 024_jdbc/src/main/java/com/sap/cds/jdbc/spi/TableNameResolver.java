package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;
import com.sap.cds.reflect.CdsEntity;

/**
 * Provides the table or view name for a given entity.
 */
@Beta
public interface TableNameResolver {

    /**
     * Returns the table or view name for the given entity.
     * @param entity the CDS entity
     * @return the corresponding SQL table or view name
     */
    String tableName(CdsEntity entity);
}
