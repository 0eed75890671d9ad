package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;

/**
 * The database-specific parts of a data store, made by a {@link DbContextFactory}.
 */
@Beta
public interface DbContext {

}
