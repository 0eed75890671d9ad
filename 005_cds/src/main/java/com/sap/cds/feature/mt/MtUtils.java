/*
 * Decides from service bindings and multitenancy properties whether this application handles
 * tenant subscription, and builds the instance lifecycle managers that reach tenant databases. The
 * constructor keeps only service-manager and mt-enabled bindings and picks a default one, either
 * by the configured data source binding name or as the sole kept binding. The subscription checks
 * combine that default binding with deployer, sidecar and provisioning-service settings. The
 * factory methods turn each kept binding, or an SQLite mock when no binding was kept, into a
 * manager.
 */
package com.sap.cds.feature.mt;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cds.services.utils.model.DynamicModelUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cds.feature.mt.lib.subscription.DbCredentials;
import com.sap.cds.feature.mt.lib.subscription.DbCredentialsBuilder;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiersSqLite;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiersSql;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManagerBuilder;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.ServiceManagerClient;
import com.sap.xsa.core.instancemanager.client.impl.InstanceManagerClientFactory;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MtUtils {

	private static final String HANA_OFFERING_NAME = "hana";
	private static final String HANA_HDI_PLAN_NAME = "hdi-shared";

	/**
	 * Service names matched against bindings; only bindings matching one of these two are kept by
	 * the constructor.
	 */
	static final String SERVICE_MANAGER = "service-manager";
	static final String MT_ENABLED = "mt-enabled";

	/**
	 * Map key for the SQLite mock manager in createInstanceLifecycleManagers.
	 */
	static final String SQLITE_BINDING_NAME = "mtx-sqlite";

	private final DynamicModelUtils dynamicModelUtils;

	private final CdsProperties.MultiTenancy config;

	/**
	 * Bindings kept by the constructor filter; each one becomes an entry in
	 * createInstanceLifecycleManagers.
	 */
	private final List<ServiceBinding> bindings;
	/**
	 * Null when no kept binding qualifies, either because none were kept or because the configured
	 * name matched none.
	 */
	private final ServiceBinding defaultBinding;

	public MtUtils(CdsRuntime runtime) {
		this.dynamicModelUtils = new DynamicModelUtils(runtime);
		this.config = runtime.getEnvironment().getCdsProperties().getMultiTenancy();
		this.bindings = runtime.getEnvironment().getServiceBindings().filter(b -> isServiceManagerBinding(b) || isSchemaBasedMtBinding(b))
				.collect(Collectors.toList());
		String bindingName = runtime.getEnvironment().getCdsProperties().getDataSource().getBinding();
		// With no configured binding name the choice depends on the count: one kept binding
		// becomes the default, two or more are ambiguous and fail construction, zero leaves the
		// default null.
		if (StringUtils.isEmpty(bindingName)) {
			if (bindings.size() == 1) {
				this.defaultBinding = bindings.get(0);
			} else if (bindings.size() > 1) {
				throw new ErrorStatusException(CdsErrorStatuses.NO_UNIQUE_DATASOURCE_SERVICE);
			} else {
				this.defaultBinding = null;
			}
		} else {
			// With a configured name, the first kept binding of that name is used; a name matching
			// no kept binding yields null, not an error.
			this.defaultBinding = bindings.stream().filter(b -> b.getName().get().equals(bindingName)).findFirst().orElse(null);
		}
	}

	/**
	 * For example, a single service-manager binding with no deployer URL, sidecar or provisioning
	 * service gives false, while a single mt-enabled binding gives true even without a deployer.
	 */
	public boolean requiresSubscription() {
		// Evaluated before the null check, so conflicting deployer settings throw even when no
		// default binding exists.
		boolean deployerConfigured = hasDeployer();
		return (defaultBinding != null && (deployerConfigured || isSchemaBasedMtBinding(defaultBinding))
				// We require a deployer to trigger MtxService to enable multi tenancy
				|| (isSqliteDataSourceEnabled() && deployerConfigured));
	}

	/**
	 * Whether tenants are subscribed through this application.
	 */
	public boolean mtEnabled() {
		return requiresSubscription();
	}

	/**
	 * Whether tenants are subscribed through this application, or, with {@code withSidecar}, also when only a
	 * sidecar or provisioning service does the work.
	 */
	public boolean mtEnabled(boolean withSidecar) {
		// && binds tighter than ||, so withSidecar can only widen the result; with false this
		// equals mtEnabled().
		return requiresSubscription() || withSidecar && (isClassicSidecarEnabled() || isProvisioningServiceEnabled());
	}

	private boolean hasDeployer() {
		// A deployer URL and a sidecar or provisioning service exclude each other; setting both
		// throws instead of picking one.
		boolean dynamicDeployer = !StringUtils.isEmpty(config.getDeployer().getUrl());
		boolean sidecarOrProvisioningService = isClassicSidecarEnabled() || isProvisioningServiceEnabled();

		if (dynamicDeployer && sidecarOrProvisioningService) {
			throw new IllegalArgumentException("Either Sidecar or Deployer URL can be specified");
		}

		return dynamicDeployer || sidecarOrProvisioningService;
	}

	public boolean isClassicSidecarEnabled() {
		return dynamicModelUtils.isClassicSidecarEnabled();
	}

	public boolean isProvisioningServiceEnabled() {
		// Needs mtxs enabled and a non-empty URL from getProvisioningServiceUrl, which may come
		// from the sidecar setting.
		return config.getMtxs().isEnabled() && !StringUtils.isEmpty(getProvisioningServiceUrl());
	}

	public String getProvisioningServiceUrl() {
		// The provisioning URL wins when non-empty; otherwise the sidecar URL is returned as is,
		// whether set or not.
		return !StringUtils.isEmpty(config.getProvisioning().getUrl()) ? config.getProvisioning().getUrl() : config.getSidecar().getUrl();
	}

	public InstanceLifecycleManager createDefaultInstanceLifecycleManager() {
		// Null is returned when neither branch applies, for example when bindings exist but the
		// configured name matched none of them.
		if (defaultBinding != null) {
			return createInstanceLifecycleManager(defaultBinding);
		}
		if (isSqliteDataSourceEnabled()) {
			return createInstanceLifecycleManagerSqlite();
		}
		return null;
	}

	public Map<String, InstanceLifecycleManager> createInstanceLifecycleManagers() {
		Map<String, InstanceLifecycleManager> ilms = new HashMap<>();
		// Keyed by binding name, so two kept bindings with the same name leave only the later one
		// in the map.
		for (ServiceBinding binding : bindings) {
			ilms.put(binding.getName().get(), createInstanceLifecycleManager(binding));
		}
		// This holds only when no binding was kept, so the mock entry is the only entry in that
		// case.
		if (isSqliteDataSourceEnabled()) {
			/*
			 *  This will be the default DB with the SQLite mock
			 */
			ilms.put(SQLITE_BINDING_NAME, createInstanceLifecycleManagerSqlite());
		}
		return ilms;
	}

	private boolean isSqliteDataSourceEnabled() {
		// The mock needs all three: no kept bindings, the mock setting on, and an enabled
		// provisioning service.
		return bindings.isEmpty() && config.getMock().isEnabled() && isProvisioningServiceEnabled();
	}

	private boolean isServiceManagerBinding(ServiceBinding b) {
		return ServiceBindingUtils.matches(b, SERVICE_MANAGER);
	}

	private boolean isSchemaBasedMtBinding(ServiceBinding b) {
		return ServiceBindingUtils.matches(b, MT_ENABLED, null);
	}

	private InstanceLifecycleManager createInstanceLifecycleManagerSqlite() {
		InstanceLifecycleManagerBuilder builder = InstanceLifecycleManagerBuilder.create();
		String sqliteDirectory = config.getMock().getSqliteDirectory();
		// Without a configured directory the JVM working directory from user.dir holds the SQLite
		// files.
		if (!StringUtils.isEmpty( sqliteDirectory )) {
			builder.dbIdentifiers(new DbIdentifiersSqLite(Paths.get(sqliteDirectory)));
		} else {
			builder.dbIdentifiers(new DbIdentifiersSqLite(Paths.get(System.getProperty("user.dir"))));
		}
		try {
			return builder.build();
		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.MT_LIB_SETUP_FAILED, e);
		}
	}

	private InstanceLifecycleManager createInstanceLifecycleManager(ServiceBinding binding) {
		InstanceLifecycleManagerBuilder builder = InstanceLifecycleManagerBuilder.create();

		InstanceLifecycleManager newIlm;

		// Service-manager bindings get a client and the configured cache refresh interval; any
		// other kept binding is treated as a database whose credentials form one SQL identifier.
		if (isServiceManagerBinding(binding)) {
			builder.serviceManagerClient(getServiceManagerClient(binding));
			builder.smCacheRefreshInterval(config.getServiceManager().getCacheRefreshInterval());
			try {
				newIlm = builder.build();
			} catch (InternalError e) {
				throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED, binding.getName().get(), e);
			}
		} else {
			try {
				DbCredentials dbCredentials = DbCredentialsBuilder.create().credentials(binding.getCredentials()).build();
				builder.dbIdentifiers(new DbIdentifiersSql(Collections.singletonList(dbCredentials)));
				newIlm = builder.build();
			} catch (InternalError e) {
				throw new ErrorStatusException(CdsErrorStatuses.MT_LIB_SETUP_FAILED, e.getMessage(), e);
			}
		}
		return newIlm;
	}


	@VisibleForTesting
	ServiceManagerClient getServiceManagerClient(ServiceBinding binding) {
		try {
			Map<String, Object> credentials = binding.getCredentials();

			// Client-secret credentials take precedence; certificate credentials are tried only
			// without a client secret and use certurl and key instead of url and clientsecret.
			// Each value is cast to String, so a non-string credential throws ClassCastException.
			if (!StringUtils.isEmpty((String) credentials.get("clientsecret"))) {
				return InstanceManagerClientFactory.getInstance((String) credentials.get("xsappname"), (String) credentials.get("sm_url"),
						(String) credentials.get("url"), (String) credentials.get("clientid"), (String) credentials.get("clientsecret"),
						HANA_OFFERING_NAME, HANA_HDI_PLAN_NAME);
			}

			if (!StringUtils.isEmpty((String) credentials.get("certificate"))) {
				return InstanceManagerClientFactory.getInstance((String) credentials.get("xsappname"), (String) credentials.get("sm_url"),
						(String) credentials.get("certurl"), (String) credentials.get("clientid"), (String) credentials.get("key"),
						(String) credentials.get("certificate"), HANA_OFFERING_NAME, HANA_HDI_PLAN_NAME);
			}

			// Neither credential kind is present, so no client can be built for this binding.
			throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED, binding.getName().get());

		} catch (ImClientException e) {
			throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED, binding.getName().get(), e);
		}
	}

	@VisibleForTesting
	ServiceBinding getDefaultBinding() {
		return defaultBinding;
	}
}
