/*
 * Turns a managed-HANA or service-manager descriptor into a data source that routes by tenant.
 * create reads the multitenancy settings, builds an instance manager client and a lifecycle
 * manager, and wraps them in a lookup with pool settings. It then pairs that lookup with a tenant
 * provider that reads the current request context, so setRuntime must be called before the
 * returned data source resolves a tenant.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.config.pojo.CdsProperties;
import com.sap.cds.feature.services.db.DataSourceDescriptor;
import com.sap.cds.feature.services.db.DataSourceProvider;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.feature.mt.lib.runtime.DataPoolSettings;
import com.sap.cds.feature.mt.lib.runtime.DataSourceLookup;
import com.sap.cds.feature.mt.lib.runtime.DataSourceLookupFactory;
import com.sap.cds.feature.mt.lib.runtime.EnvironmentAccess;
import com.sap.cds.feature.mt.lib.runtime.IdentityZoneDeterminer;
import com.sap.cds.feature.mt.lib.runtime.TenantAwareDataSource;
import com.sap.cds.feature.mt.lib.runtime.TenantProvider;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManagerImpl;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;

import javax.sql.DataSource;

public class RoutingDataSourceProvider implements DataSourceProvider {

	/**
	 * Assigned by setRuntime and read by the tenant determiner each time it runs, not when create
	 * is called.
	 */
	private CdsRuntime runtime;

	@Override
	public DataSource create(DataSourceDescriptor descriptor) {

		final CdsProperties.MultiTenancy multiTenancy = Properties.getCds().getMultiTenancy();

		boolean combinePools = multiTenancy.getDataSource().getCombinePools().isEnabled();

		// Combining pools requires configured HANA database ids. The check sits outside the try,
		// so this error is thrown as is and is not rewrapped as an instance manager failure.
		if (combinePools && multiTenancy.getDataSource().getHanaDatabaseIds().isEmpty()) {
			throw new ErrorStatusException(CdsErrorStatuses.COMBINE_DATASOURCE_POOLS_FAILED);
		}

		try {

			InstanceManagerClient client = InstanceManagerUtils.getInstanceManagerClient(descriptor);

			InstanceLifecycleManager lifeCycleManager = new InstanceLifecycleManagerImpl(client,
					multiTenancy.getInstanceManager().getTimeout(), InstanceManagerUtils.getHanaDatabaseIdsOrNull());

			// Prefix for the pool-specific sections, giving cds.multitenancy.datasource.hikari,
			// .tomcat and .atomikos.
			String dataSourceSection = "cds.multitenancy.datasource";

			DataSourceLookup lookup = DataSourceLookupFactory.createDataSourceLookup(lifeCycleManager,
					new EnvironmentAccess() {
						@Override
						public <T> T getProperty(String key, Class<T> type) {
							return Properties.getProvider().getProperty(key, type);
						}
					},
					new DataPoolSettings(dataSourceSection + ".hikari", dataSourceSection + ".tomcat",
							dataSourceSection + ".atomikos"),
					multiTenancy.getDataSource().getPool(), multiTenancy.getDataSource().getCombinePools().isEnabled());

			TenantProvider provider = new TenantProvider(new IdentityZoneDeterminer() {

				@Override
				public String getIdentityZone() throws InternalError {

					// Runs on each tenant lookup, so the request active at that moment decides the
					// routing. A null tenant fails with TENANT_CONTEXT_MISSING instead of falling
					// back to a default.
					String tenantId = RequestContext.getCurrent(runtime).getUserInfo().getTenant();
					if (tenantId == null) {
						throw new ErrorStatusException(CdsErrorStatuses.TENANT_CONTEXT_MISSING);
					}
					return tenantId;

				}
			});

			return new TenantAwareDataSource(provider, lookup);

		} catch (Exception e) {
			throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED,
					descriptor.getServiceName(), e);
		}

	}

	@Override
	public boolean accept(DataSourceDescriptor descriptor) {

		// Accepts both descriptor types from this package; a null descriptor fails the instanceof
		// test and is rejected.
		return descriptor instanceof ManagedHanaDescriptor || descriptor instanceof ServiceManagerDescriptor;

	}

	@Override
	public void setRuntime(CdsRuntime runtime) {
		this.runtime = runtime;
	}

}
