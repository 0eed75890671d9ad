/*
 * Pairs an external tenant id with the id of the database holding that tenant's data; the
 * constructor is package-private and there are no setters, so both values are fixed at creation.
 */
package com.sap.cds.feature.mt.lib.subscription;

/**
 * External tenant id and tenant database relevant data
 */
public class TenantMetadata {

    private String tenantId;
    private String databaseId;

    TenantMetadata(String tenantId, String databaseId) {
        this.tenantId = tenantId;
        this.databaseId = databaseId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getDatabaseId() {
        return databaseId;
    }
}
