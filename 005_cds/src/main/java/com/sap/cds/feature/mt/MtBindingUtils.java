/*
 * Picks the service bindings that can manage tenant databases and builds an
 * InstanceLifecycleManager from one of them. getMtBindings keeps bindings that pass the
 * service-manager, managed-hana or mt-enabled checks, minus the binding named for instance-manager
 * migration. getDefaultMtBinding narrows that list with the configured datasource binding name.
 * createInstanceLifecycleManager builds either a client-based manager from service-manager or
 * managed-hana credentials, or an SQL-based one from the binding's database credentials. When a
 * migration binding is configured and the default binding is a service-manager binding, its client
 * is merged with the migration binding's managed-hana client.
 */
package com.sap.cds.feature.mt;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.environment.ServiceBinding;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.feature.mt.lib.subscription.DbCredentials;
import com.sap.cds.feature.mt.lib.subscription.DbCredentialsBuilder;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiers;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiersHana;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiersSql;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManagerBuilder;
import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;
import com.sap.xsa.core.instancemanager.client.ServiceManagerClient;
import com.sap.xsa.core.instancemanager.client.impl.InstanceManagerClientFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds only the runtime, and every method reads bindings and properties from it on each call, so
 * configuration changes are seen without rebuilding this object.
 */
public class MtBindingUtils {

  public static final String SERVICE_MANAGER = "service-manager";
  public static final String MANAGED_HANA = "managed-hana";
  public static final String MT_ENABLED = "mt-enabled";

  private final CdsRuntime runtime;

  public MtBindingUtils(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  /**
   * Returns all bindings for instance management, except the configured instance manager
   * migration binding.
   *
   * @return list of all binding that match one of the conditions: "mt-enabled" OR (
   *         "service-manager" AND "service-manager") OR ("managed-hana" AND "managed-hana")
   */
  public List<ServiceBinding> getMtBindings() {
    // An empty or null name means no binding is excluded by the second filter below.
    String instanceManagerForMigration = runtime.getEnvironment().getCdsProperties()
        .getMultiTenancy().getInstanceManagerMigration().getInstanceManagerBindingName();

    // Example: bindings "sm" (service-manager) and "im" (managed-hana) with migration name "im"
    // give a result of just "sm", so the migration binding can never be picked as default.
    return runtime.getEnvironment().getServiceBindings()
        .filter(b -> isInstanceManagerOrServiceManagerBinding(b) || isSchemaBasedMtBinding(b))
        .filter(b -> StringUtils.isEmpty(instanceManagerForMigration)
            || !b.getName().equals(instanceManagerForMigration))
        .collect(Collectors.toList());
  }

  /**
   * If a binding is configured explicitly as datasource service, returns the valid binding for
   * instance management with that name, or <code>null</code> if there is none. Otherwise returns
   * the only valid binding for instance management if there is exactly one, or <code>null</code>
   * if there is none.
   *
   * @return default MT binding
   * @throws ErrorStatusException if more than 1 matching binding are present
   */
  public ServiceBinding getDefaultMtBinding() {
    ServiceBinding binding = null;
    List<ServiceBinding> mtBindings = getMtBindings();
    String bindingName =
        runtime.getEnvironment().getCdsProperties().getDataSource().getBinding();

    // Without a configured name the count decides: zero bindings returns null, one returns it, two
    // or more throw.
    if (StringUtils.isEmpty(bindingName)) {
      if (mtBindings.size() == 1) {
        binding = mtBindings.get(0);
      } else if (mtBindings.size() > 1) {
        throw new ErrorStatusException(CdsErrorStatuses.NO_UNIQUE_DATASOURCE_SERVICE);
      }
    } else {
      // With a configured name, a name absent from the filtered list returns null instead of
      // throwing. This includes the migration binding's name, because getMtBindings drops it.
      binding = mtBindings.stream().filter(b -> b.getName().equals(bindingName)).findFirst()
          .orElse(null);
    }

    return binding;
  }

  public boolean isInstanceManagerOrServiceManagerBinding(ServiceBinding b) {
    return isServiceManagerBinding(b) || isInstanceManagerBinding(b);
  }

  private boolean isServiceManagerBinding(ServiceBinding b) {
    return b.matches(SERVICE_MANAGER, SERVICE_MANAGER);
  }

  private boolean isInstanceManagerBinding(ServiceBinding b) {
    return b.matches(MANAGED_HANA, MANAGED_HANA);
  }

  public boolean isSchemaBasedMtBinding(ServiceBinding b) {
    return b.matches(MT_ENABLED, null);
  }

  /**
   * Returns an InstanceLifecycleManager instance initialized with the given {@code binding}.
   *
   * @param binding service binding of type "mt-enabled", "service-manager" or "managed-hana"
   * @return InstanceLifecycleManager instance
   */
  public InstanceLifecycleManager createInstanceLifecycleManager(ServiceBinding binding) {
    InstanceLifecycleManager newIlm;

    InstanceLifecycleManagerBuilder builder = InstanceLifecycleManagerBuilder.create();

    // Service-manager and managed-hana bindings get a client, the configured HANA database ids and
    // a timeout. Other bindings, in practice mt-enabled ones, use their own credentials directly.
    if (isInstanceManagerOrServiceManagerBinding(binding)) {
      // Instance Manager or Service Manager available
      builder.instanceManagerClient(getInstanceManagerClientWithMigrationSupport(binding));
      builder.dbIdentifiers(getHanaDatabaseIds());
      // The service-manager timeout setting is applied to managed-hana bindings as well.
      builder.timeout(runtime.getEnvironment().getCdsProperties().getMultiTenancy().getServiceManager()
          .getTimeout());

      try {
        newIlm = builder.build();

      } catch (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
        // A failed build is reported with the binding name so the broken binding can be
        // identified.
        throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED,
            binding.getName(), e);
      }
    } else {
      // No Instance Manager, work with DB credentials
      try {
        DbCredentials dbCredentials = DbCredentialsBuilder.create()
            .credentials(binding.getCredentials()).build();
        // The manager sees exactly one database, the one described by this binding's credentials.
        builder.dbIdentifiers(new DbIdentifiersSql(Collections.singletonList(dbCredentials)));
        newIlm = builder.build();

      } catch (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
        // Here the cause's message, not the binding name, goes into the error.
        throw new ErrorStatusException(CdsErrorStatuses.MT_LIB_SETUP_FAILED, e.getMessage(), e);
      }
    }

    return newIlm;
  }

  public InstanceManagerClient getInstanceManagerClient(ServiceBinding binding) {
    try {
      Map<String, Object> credentials = binding.getCredentials();

      // A client secret takes precedence over a certificate. The certificate flow uses "certurl"
      // and "key" in place of "url" and "clientsecret". If neither is set, an error is thrown.
      if (isServiceManagerBinding(binding)) {
        // service-manager needs a special SM client

        if (!StringUtils.isEmpty((String) credentials.get("clientsecret"))) {
          // authenticate with client secret and OAuth client creds flow
          return InstanceManagerClientFactory.getInstance(
              (String) credentials.get("xsappname"),
              (String) credentials.get("sm_url"),
              (String) credentials.get("url"),
              (String) credentials.get("clientid"),
              (String) credentials.get("clientsecret"));

        } else if (!StringUtils.isEmpty((String) credentials.get("certificate"))) {
          // authenticate with client certificate and key
          return InstanceManagerClientFactory.getInstance(
              (String) credentials.get("xsappname"),
              (String) credentials.get("sm_url"),
              (String) credentials.get("certurl"),
              (String) credentials.get("clientid"),
              (String) credentials.get("key"),
              (String) credentials.get("certificate"));

        } else {
          // This exception is not an ImClientException, so the catch below leaves it unchanged.
          throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED,
              binding.getName());
        }

      } else {
        // managed hana service can do with a basic client
        return InstanceManagerClientFactory.getInstance(
            (String) credentials.get("get_all_managed_instances_url"),
            (String) credentials.get("user"),
            (String) credentials.get("password"));
      }

    } catch (ImClientException e) {
      // Client factory failures become an error that names the binding.
      throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED,
          binding.getName(), e);
    }
  }

  @VisibleForTesting
  InstanceManagerClient getInstanceManagerClientWithMigrationSupport(ServiceBinding binding) {
    // Typed as Object so the variable can later hold the merged client; the final cast restores
    // the interface type.
    Object instanceManagerClient = getInstanceManagerClient(binding);

    String migrationIMName =
        runtime.getEnvironment().getCdsProperties().getMultiTenancy().getInstanceManagerMigration()
            .getInstanceManagerBindingName();

    // Merging applies only when a migration binding is configured and the client came from a
    // service-manager binding.
    if (!StringUtils.isEmpty(migrationIMName)
        && instanceManagerClient instanceof ServiceManagerClient) {
      // This can throw when several MT bindings exist and no datasource binding name is
      // configured. Only the default binding gets migration support.
      ServiceBinding defaultBinding = getDefaultMtBinding();

      if (defaultBinding != null
          && defaultBinding.getName().equals(binding.getName())) {

        // The migration binding is looked up among all bindings because getMtBindings excludes it.
        // It must pass the managed-hana check and match the name exactly, otherwise
        // INVALID_SERVICE_NAME is thrown.
        ServiceBinding instanceManagerMigrationBinding = runtime.getEnvironment().getServiceBindings()
            .filter(this::isInstanceManagerBinding)
            .filter(b -> b.getName().equals(migrationIMName))
            .findFirst()
            .orElseThrow(() -> new ErrorStatusException(CdsErrorStatuses.INVALID_SERVICE_NAME,
                migrationIMName));

        InstanceManagerClient migrationClient = getInstanceManagerClient(instanceManagerMigrationBinding);
        // The result replaces the service-manager client and wraps both the migration client and
        // the service-manager client.
        instanceManagerClient = InstanceManagerClientFactory.getInstance(migrationClient,
            (ServiceManagerClient) instanceManagerClient);
      }
    }

    return (InstanceManagerClient) instanceManagerClient;
  }

  public DbIdentifiers getHanaDatabaseIds() {
    CdsProperties.MultiTenancy config = runtime.getEnvironment().getCdsProperties().getMultiTenancy();
    // Copying into a HashSet collapses duplicate configured database ids.
    return new DbIdentifiersHana(new HashSet<>(config.getDataSource().getHanaDatabaseIds()));
  }

}
