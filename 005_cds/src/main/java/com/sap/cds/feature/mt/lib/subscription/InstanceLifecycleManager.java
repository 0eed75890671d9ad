/*
 * Declares the operations that create, look up and delete per-tenant database containers and list
 * tenants and library containers. Implementations differ by database. The default methods derive
 * tenant sets, library container names and provisioning parameters from the abstract ones.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;

/**
 * Creates, finds and deletes the database container (schema, file ...) of a tenant.
 */
public interface InstanceLifecycleManager {

	/**
	 * Library containers are named with this prefix followed by a database ID, so they can be told
	 * apart from tenant containers.
	 */
	String MT_LIB_CONTAINER_PREFIX = "MT_LIB_TENANT-";

	enum ContainerStatus {
		OK, DOES_NOT_EXIST, CREATION_IN_PROGRESS, CREATION_ERROR
	}

	void createNewInstance(String tenantId, ProvisioningParameters provisioningParameters,
			BindingParameters bindingParameters) throws InternalError;

	void deleteInstance(String tenantId) throws InternalError;

	DataSourceInfo getDataSourceInfo(String tenantId, boolean forceCacheUpdate) throws InternalError, UnknownTenant;

	ContainerStatus getContainerStatus(String tenantId) throws InternalError;

	boolean hasCredentials(String tenantId, boolean forceCacheUpdate) throws InternalError;

	Map<String, TenantMetadata> getAllTenantInfos(boolean forceCacheUpdate) throws InternalError;

	void checkThatTenantExists(String tenantId) throws UnknownTenant;

	List<DataSourceInfo> createAndGetLibContainers(DataSourceInfo dataSourceInfo) throws InternalError;

	List<DataSourceInfo> getLibContainers() throws InternalError;

	void insertDbIdentifiers(DbIdentifiers dbIdentifiers);

	DbIdentifiers.DB getDbType();

	/**
	 * Returns the keys of getAllTenantInfos, so it makes the same call and passes forceCacheUpdate
	 * on unchanged.
	 */
	default Set<String> getAllTenants(boolean forceCacheUpdate) throws InternalError {
		return getAllTenantInfos(forceCacheUpdate).keySet();
	}

	default boolean isGetAllTenantsAndInfosSupported() {
		return true;
	}

	/**
	 * For example, database ID "db1" gives "MT_LIB_TENANT-db1", and a null ID gives
	 * "MT_LIB_TENANT-null" by string concatenation.
	 */
	default String getMtLibContainerName(String databaseId) {
		return MT_LIB_CONTAINER_PREFIX + databaseId;
	}

	default ProvisioningParameters createProvisioningParameters(String databaseId) {
		ProvisioningParameters parameters = new ProvisioningParameters();
		// Without a database ID the returned parameters stay empty.
		if (databaseId != null) {
			parameters.put(ProvisioningParameters.DATABASE_ID, databaseId);
		}
		return parameters;
	}
}
