/*
 * Functional interface that builds a data store connector for a tenant id.
 */
package com.sap.cds.mtx;

import com.sap.cds.CdsDataStoreConnector;

@FunctionalInterface
public interface CdsDataStoreConnectorCreator{
	public CdsDataStoreConnector create(String tenant);
}
