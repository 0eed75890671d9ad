package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * The deployer does the DB modification to set-up the schema for the tenant.
 */
public interface DbDeployer {
	/**
	 * Deploys the schema in the DB given by the data source info to the given tenant.
	 * @param dataSourceInfo The information about the connectivity
	 * @param tenantId The tenant for which the schema should be created
	 * @throws InternalError Problem in deployment are reported with this exception
	 */
	void populate(DataSourceInfo dataSourceInfo, String tenantId) throws InternalError;
}
