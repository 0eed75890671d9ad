/*
 * Supplies a Liquibase ResourceAccessor for a given path string.
 */
package com.sap.cds.feature.mt.lib.subscription;

import liquibase.resource.ResourceAccessor;

@FunctionalInterface
public interface LiquibaseResourceAccessor {

  ResourceAccessor getAccessor( String path );
  
}
