// Part of the instance-manager client stand-in: combines an old instance manager with a service manager
// (reads both, creates in the service manager, deletes where the instance is).
package com.sap.xsa.core.instancemanager.client.impl;

import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;
import com.sap.xsa.core.instancemanager.client.ManagedServiceInstance;
import com.sap.xsa.core.instancemanager.client.ServiceManagerClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MigratingInstanceManagerClient implements InstanceManagerClient {

	private final InstanceManagerClient migration;
	private final ServiceManagerClient serviceManager;

	MigratingInstanceManagerClient(InstanceManagerClient migration, ServiceManagerClient serviceManager) {
		this.migration = migration;
		this.serviceManager = serviceManager;
	}

	@Override
	public ManagedServiceInstance createManagedInstance(String tenantId, Map<String, Object> provisioningParameters,
			Map<String, Object> bindingParameters) throws ImClientException {
		if (migration.getManagedInstance(tenantId) != null) {
			throw new ImClientException("Tenant '" + tenantId + "' already has an instance in the old instance manager");
		}
		return serviceManager.createManagedInstance(tenantId, provisioningParameters, bindingParameters);
	}

	@Override
	public ManagedServiceInstance getManagedInstance(String tenantId) throws ImClientException {
		ManagedServiceInstance instance = serviceManager.getManagedInstance(tenantId);
		return instance != null ? instance : migration.getManagedInstance(tenantId);
	}

	@Override
	public List<ManagedServiceInstance> getManagedInstances() throws ImClientException {
		List<ManagedServiceInstance> result = new ArrayList<>(serviceManager.getManagedInstances());
		Set<String> tenants = new HashSet<>();
		result.forEach(i -> tenants.add(i.getManagedInstanceId()));
		for (ManagedServiceInstance instance : migration.getManagedInstances()) {
			if (tenants.add(instance.getManagedInstanceId())) {
				result.add(instance);
			}
		}
		return result;
	}

	@Override
	public void deleteManagedInstance(String tenantId) throws ImClientException {
		if (serviceManager.getManagedInstance(tenantId) != null) {
			serviceManager.deleteManagedInstance(tenantId);
		} else {
			migration.deleteManagedInstance(tenantId);
		}
	}
}
