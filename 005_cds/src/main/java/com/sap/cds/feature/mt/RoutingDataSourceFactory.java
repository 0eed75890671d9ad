/*
 * Supplies the application's data sources in multitenant mode: one per instance lifecycle manager
 * from MtUtils, each routing connections to the current tenant's database. setCdsRuntime must run
 * before create, since it builds the MtUtils that reads bindings and properties once. Each data
 * source pairs a lookup, configured from runtime properties and pool settings, with a tenant
 * supplier that reads the current request context.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.services.datasource.DataSourceFactory;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.datasource.DataSourceUtils;
import com.sap.cds.feature.mt.lib.runtime.DataPoolSettings;
import com.sap.cds.feature.mt.lib.runtime.DataSourceLookup;
import com.sap.cds.feature.mt.lib.runtime.DataSourceLookupBuilder;
import com.sap.cds.feature.mt.lib.runtime.EnvironmentAccess;
import com.sap.cds.feature.mt.lib.runtime.TenantAwareDataSource;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

public class RoutingDataSourceFactory implements DataSourceFactory, CdsRuntimeAware {

	/**
	 * Prefix for pool settings shared by all multitenant data sources, registered next to the
	 * per-name section.
	 */
	private static final String DATA_SOURCE_SECTION_MT = "cds.multitenancy.datasource.";

	private CdsRuntime runtime;
	private MtUtils mtUtils;

	@Override
	public void setCdsRuntime(CdsRuntime runtime) {
		this.runtime = runtime;
		this.mtUtils = new MtUtils(runtime);
	}

	@Override
	public Map<String, DataSource> create() {
		Map<String, DataSource> dataSources = new HashMap<>();
		for (Map.Entry<String, InstanceLifecycleManager> entry : mtUtils.createInstanceLifecycleManagers().entrySet()) {
			// Keys are binding names, or mtx-sqlite for the mock, so data source names follow
			// them.
			dataSources.put(entry.getKey(), createRoutingDataSource(entry.getKey(), entry.getValue()));
		}
		return dataSources;

	}

	private DataSource createRoutingDataSource(String name, InstanceLifecycleManager ilm) {
		Map<String, DataPoolSettings.ConnectionPoolType> parameterConfig = createParameterConfig(name);
		CdsProperties.MultiTenancy multiTenancy = runtime.getEnvironment().getCdsProperties().getMultiTenancy();
		DataSourceLookup lookup = DataSourceLookupBuilder.create().instanceLifecycleManager(ilm)
				.environmentAccess(new EnvironmentAccess() {

					@Override
					public <T> T getProperty(String key, Class<T> clazz) {
						// Passing null as the default makes a missing property resolve to null.
						return runtime.getEnvironment().getProperty(key, clazz, null);
					}

					@Override
					public Map<Object, Object> getPropertiesForPrefix(String prefix) {
						// The whole prefix is looked up as one property converted to a HashMap.
						return getProperty(prefix, HashMap.class);
					}
				}).prefixToPoolType(parameterConfig).poolProvider(multiTenancy.getDataSource().getPool())
				.oneDataSourcePerDb(multiTenancy.getDataSource().getCombinePools().isEnabled()).build();

		return new TenantAwareDataSource(() -> {
			// Resolved on each call rather than at creation, so every connection request uses the
			// tenant of the request context active at that moment; a missing tenant fails instead
			// of falling back.
			String tenant = RequestContext.getCurrent(runtime).getUserInfo().getTenant();
			if (tenant == null) {
				throw new ErrorStatusException(CdsErrorStatuses.TENANT_CONTEXT_MISSING);
			}
			return tenant;
		}, lookup, runtime);
	}

	private Map<String, DataPoolSettings.ConnectionPoolType> createParameterConfig(String name) {
		// LinkedHashMap keeps insertion order: for a data source named db, Hikari entries precede
		// Tomcat ones, each with the db-specific section first and then the shared prefix plus the
		// pool type's string form.
		Map<String, DataPoolSettings.ConnectionPoolType> config = new LinkedHashMap<>();
		addConfigParameter(config, DataPoolSettings.ConnectionPoolType.HIKARI, DataSourceUtils.PoolType.HIKARI, name);
		addConfigParameter(config, DataPoolSettings.ConnectionPoolType.TOMCAT, DataSourceUtils.PoolType.TOMCAT, name);
		return config;
	}

	private void addConfigParameter(Map<String, DataPoolSettings.ConnectionPoolType> config, DataPoolSettings.ConnectionPoolType type,
			DataSourceUtils.PoolType poolType, String name) {
		config.put(DataSourceUtils.getDataSourceSection(name, poolType), type);
		config.put(DATA_SOURCE_SECTION_MT + poolType, type);
	}


}
