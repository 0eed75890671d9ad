// Stand-in for InstanceManagerClient of the instance-manager client library: creates, reads, lists and
// deletes the service instance (database schema) of each tenant.
package com.sap.xsa.core.instancemanager.client;

import java.util.List;
import java.util.Map;

public interface InstanceManagerClient {

	/** Creates the tenant's instance; fails if it exists. The parameters are kept with the instance. */
	ManagedServiceInstance createManagedInstance(String tenantId, Map<String, Object> provisioningParameters,
			Map<String, Object> bindingParameters) throws ImClientException;

	/** The tenant's instance, or null. */
	ManagedServiceInstance getManagedInstance(String tenantId) throws ImClientException;

	List<ManagedServiceInstance> getManagedInstances() throws ImClientException;

	/** Deletes the tenant's instance and its schema; fails if there is none. */
	void deleteManagedInstance(String tenantId) throws ImClientException;
}
