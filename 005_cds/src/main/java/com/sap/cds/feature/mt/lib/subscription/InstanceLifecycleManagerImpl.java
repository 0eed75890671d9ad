/*
 * Implements the lifecycle operations by delegating each one to an instance manager client keyed
 * by tenant ID, and wraps client exceptions in InternalError. Lookups go through getInstance,
 * where a null result means the tenant has no instance; that null drives deleteInstance,
 * getContainerStatus, hasCredentials and the existence checks. Tenant and library containers come
 * from the same client and are split by the realTenants filter: accepted IDs are tenants, rejected
 * ones are library containers. Data source details come from each instance's credential map.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;
import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;
import com.sap.xsa.core.instancemanager.client.ManagedServiceInstance;

/**
 * A tenant is a service instance of an instance manager (service manager), managed under the tenant ID; the
 * credentials of the instance (url, user, password, schema, driver) give the tenant's data source.
 */
public class InstanceLifecycleManagerImpl implements InstanceLifecycleManager {

	private final InstanceManagerClient client;

	InstanceLifecycleManagerImpl(InstanceManagerClient client) {
		this.client = client;
	}

	@Override
	public void createNewInstance(String tenantId, ProvisioningParameters provisioningParameters,
			BindingParameters bindingParameters) throws InternalError {
		try {
			client.createManagedInstance(tenantId, provisioningParameters, bindingParameters);
		} catch (ImClientException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public void deleteInstance(String tenantId) throws InternalError {
		// As with schemas, a tenant without an instance has nothing to delete.
		if (getInstance(tenantId) != null) {
			try {
				client.deleteManagedInstance(tenantId);
			} catch (ImClientException e) {
				throw new InternalError(e);
			}
		}
	}

	@Override
	public DataSourceInfo getDataSourceInfo(String tenantId, boolean forceCacheUpdate) throws InternalError, UnknownTenant {
		ManagedServiceInstance instance = getInstance(tenantId);
		if (instance == null) {
			throw new UnknownTenant("No service instance for tenant " + tenantId);
		}
		return toDataSourceInfo(instance);
	}

	@Override
	public ContainerStatus getContainerStatus(String tenantId) throws InternalError {
		ManagedServiceInstance instance = getInstance(tenantId);
		if (instance == null) {
			return ContainerStatus.DOES_NOT_EXIST;
		}
		// Switching on a null status throws NullPointerException. Any status other than the two
		// named ones, including unknown text, counts as OK.
		return switch (instance.getStatus()) {
			case "CREATION_IN_PROGRESS" -> ContainerStatus.CREATION_IN_PROGRESS;
			case "CREATION_FAILED" -> ContainerStatus.CREATION_ERROR;
			default -> ContainerStatus.OK;
		};
	}

	@Override
	public boolean hasCredentials(String tenantId, boolean forceCacheUpdate) throws InternalError {
		ManagedServiceInstance instance = getInstance(tenantId);
		// An instance whose credential map is empty counts as having no credentials, the same as a
		// missing instance.
		return instance != null && !instance.getCredentials().isEmpty();
	}

	@Override
	public Map<String, TenantMetadata> getAllTenantInfos(boolean forceCacheUpdate) throws InternalError {
		// Builds one TenantMetadata per instance, keeps only IDs accepted by realTenants, and keys
		// the map by tenant ID. Two instances with the same ID would make Collectors.toMap throw
		// IllegalStateException.
		return getInstances().stream().map(i -> new TenantMetadata(i.getManagedInstanceId(), null))
				.filter(tenant -> FilterTenants.realTenants().test(tenant.getTenantId()))
				.collect(Collectors.toMap(TenantMetadata::getTenantId, Function.identity()));
	}

	@Override
	public void checkThatTenantExists(String tenantId) throws UnknownTenant {
		// A failure to reach the client is also reported as UnknownTenant, with the InternalError
		// as cause, since this method may throw only UnknownTenant.
		try {
			if (getInstance(tenantId) == null) {
				throw new UnknownTenant("No service instance for tenant " + tenantId);
			}
		} catch (InternalError e) {
			throw new UnknownTenant(e, "Could not access the instance manager.");
		}
	}

	@Override
	public List<DataSourceInfo> createAndGetLibContainers(DataSourceInfo dataSourceInfo) throws InternalError {
		// For example, database ID "db1" yields the container "MT_LIB_TENANT-db1", which is
		// created only if the client has no instance under that name. The returned list then holds
		// every library container, not only this one.
		String container = getMtLibContainerName(dataSourceInfo.getDatabaseId());
		if (getInstance(container) == null) {
			createNewInstance(container, createProvisioningParameters(dataSourceInfo.getDatabaseId()), new BindingParameters());
		}
		return getLibContainers();
	}

	@Override
	public List<DataSourceInfo> getLibContainers() throws InternalError {
		// The complement of getAllTenantInfos: only instances whose IDs realTenants rejects.
		return getInstances().stream().filter(i -> !FilterTenants.realTenants().test(i.getManagedInstanceId()))
				.map(InstanceLifecycleManagerImpl::toDataSourceInfo).collect(Collectors.toList());
	}

	@Override
	public void insertDbIdentifiers(DbIdentifiers dbIdentifiers) {
		// the instance manager knows the databases
	}

	@Override
	public DbIdentifiers.DB getDbType() {
		return DbIdentifiers.DB.HANA;
	}

	private ManagedServiceInstance getInstance(String tenantId) throws InternalError {
		try {
			return client.getManagedInstance(tenantId);
		} catch (ImClientException e) {
			throw new InternalError(e);
		}
	}

	private List<ManagedServiceInstance> getInstances() throws InternalError {
		try {
			return client.getManagedInstances();
		} catch (ImClientException e) {
			throw new InternalError(e);
		}
	}

	private static DataSourceInfo toDataSourceInfo(ManagedServiceInstance instance) {
		// Each credential is cast to String, so a non-string value throws ClassCastException,
		// while a missing key gives null. The URL serves as both the connection URL and the
		// database key.
		Map<String, Object> credentials = instance.getCredentials();
		return DataSourceInfoBuilder.createBuilder()
				.driver((String) credentials.get("driver"))
				.url((String) credentials.get("url"))
				.user((String) credentials.get("user"))
				.password((String) credentials.get("password"))
				.schema((String) credentials.get("schema"))
				.statusAsText(instance.getStatus())
				.tenantId(instance.getManagedInstanceId())
				.id(instance.getId())
				.dbKey((String) credentials.get("url"))
				.build();
	}
}
