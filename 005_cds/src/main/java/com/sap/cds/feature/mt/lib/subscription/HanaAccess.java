package com.sap.cds.feature.mt.lib.subscription;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * Creates, reads and deletes the HDI container (and its credentials) of a tenant.
 */
public interface HanaAccess {

	Optional<ServiceInstance> getInstance(String tenantId, boolean forceCacheUpdate) throws InternalError;

	List<TenantInfo> getAllTenants(boolean forceCacheUpdate) throws InternalError;

	boolean isGetAllTenantsSupported();

	Set<String> getDatabaseIds(boolean forceCacheUpdate) throws InternalError;

	void deleteInstance(String tenantId) throws InternalError;

	ServiceInstance createInstance(String tenantId, ProvisioningParameters provisioningParameters,
			BindingParameters bindingParameters) throws InternalError;

	void clearCache();

	/**
	 * A tenant with the database of its container.
	 */
	record TenantInfo(String tenantId, String databaseId) {
	}
}
