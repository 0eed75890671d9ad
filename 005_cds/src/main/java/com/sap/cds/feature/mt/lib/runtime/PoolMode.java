package com.sap.cds.feature.mt.lib.runtime;

/**
 * Different pool modes, that indicate whether credentials are shared between tenants and which pool
 * they use.
 */
public enum PoolMode {
  /**
   * Each tenant has its own pool and its own credentials.
   */
  POOL_AND_CREDENTIALS_PER_TENANT,
  /**
   * A pool is shared per database, while credentials stay per tenant.
   */
  POOL_PER_DB_CREDENTIALS_PER_TENANT
}
