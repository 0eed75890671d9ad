/*
 * Onboards and offboards tenants of a multitenant application and deploys database content into
 * tenant containers. Each public operation first runs an authority check through the security
 * checker unless the check switch is off, then validates tenant ids and hands the payload to the
 * configured exits before and after the actual work. Subscribing asks the before exit for service
 * options and waits through the resilience config until the tenant container has a settled status.
 * It then creates the container if it does not exist, deploys through the DB deployer and reports
 * success or failure to the after subscribe exit. Unsubscribing deletes the container only if the
 * before exit agrees, and table setup deploys to a list of tenants, synchronously or on a
 * background thread, collecting per-tenant errors.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.HanaEncryptionTool.DbEncryptionMode;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager.ContainerStatus;
import com.sap.cds.feature.mt.lib.subscription.SecurityChecker.Authority;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotSupported;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;
import com.sap.cds.feature.mt.lib.subscription.exits.AfterSubscribeMethod;
import com.sap.cds.feature.mt.lib.subscription.exits.AfterUnSubscribeMethod;
import com.sap.cds.feature.mt.lib.subscription.exits.Exits;
import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;
import com.sap.cds.feature.mt.lib.subscription.json.Cloner;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.ResilienceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API to subscribe to and unsubscribe from tenants, and initialize databases.
 */
public class SubscriberImpl implements Subscriber {
  /**
   * Sentinel tenant value: a list holding only this string makes table setup run for every tenant
   * the lifecycle manager reports.
   */
  public static final String ALL_TENANTS = "all";
  private static final Logger logger = LoggerFactory.getLogger(SubscriberImpl.class);

  private final InstanceLifecycleManager instanceLifecycleManager;
  private final DbDeployer dbDeployer;
  private final Exits exits;
  private final String baseUiUrl;
  private final String urlSeparator;
  private final SecurityChecker securityChecker;
  private final SaasRegistry saasRegistry;
  /**
   * When true, the subscription and init-db authority checks are skipped in the public methods;
   * checkAuthority ignores this flag and always delegates.
   */
  private final boolean withoutAuthorityCheck;
  private final DbEncryptionMode hanaEncryptionMode;
  private final ResilienceConfig resilienceConfig;

  SubscriberImpl(
      InstanceLifecycleManager instanceLifecycleManager,
      DbDeployer dbDeployer,
      String baseUiUrl,
      final String urlSeparator,
      Exits exits,
      SecurityChecker securityChecker,
      SaasRegistry saasRegistry,
      boolean withoutAuthorityCheck,
      DbEncryptionMode hanaEncryptionMode, final ResilienceConfig resilienceConfig)
      throws InternalError {
    // A null resilience config is replaced by NONE so createInstanceAndOnBoard can call tryWhile
    // without a null check.
    this.resilienceConfig = resilienceConfig != null ? resilienceConfig : ResilienceConfig.NONE;
    
    this.instanceLifecycleManager = instanceLifecycleManager;
    this.dbDeployer = dbDeployer;
    this.exits = exits;
    this.baseUiUrl = baseUiUrl;
    this.urlSeparator = urlSeparator;
    // An unsubscribe exit is mandatory; construction fails with InternalError if the exits object
    // lacks one.
    if (exits.getUnSubscribeExit() == null) {
      throw new InternalError("No unsubscribe exit found");
    }
    this.securityChecker = securityChecker;
    this.saasRegistry = saasRegistry;
    this.withoutAuthorityCheck = withoutAuthorityCheck;
    this.hanaEncryptionMode = hanaEncryptionMode;
  }

  @Override
  public void unsubscribe(String tenant, DeletePayload deletePayload)
      throws InternalError, ParameterError, AuthorityError {
    if (!withoutAuthorityCheck) {
      securityChecker.checkSubscriptionAuthority();
    }
    Tools.checkExternalTenantId(tenant);
    // The before exit decides whether unsubscription happens; returning false leaves the container
    // untouched and skips the after exit.
    boolean processUnsubscribe =
        exits.getBeforeUnSubscribeMethod().call(tenant, Cloner.clone(deletePayload));
    if (processUnsubscribe) {
      deleteInstance(tenant, deletePayload, exits.getAfterUnSubscribeMethod());
    } else {
      logger.debug("Unsubscribe exit returned false=> No unsubscription performed");
    }
  }

  @Override
  public List<ApplicationDependency> getApplicationDependencies() throws AuthorityError {
    if (!withoutAuthorityCheck) {
      securityChecker.checkSubscriptionAuthority();
    }
    // The dependency list comes entirely from the dependency exit.
    return exits.getDependencyExit().onGetDependencies();
  }

  @Override
  public String subscribe(String tenant, SubscriptionPayload subscriptionPayload)
      throws InternalError, ParameterError, AuthorityError {
    if (!withoutAuthorityCheck) {
      securityChecker.checkSubscriptionAuthority();
    }
    Tools.checkExternalTenantId(tenant);
    ServiceCreateOptions serviceCreateOptions = null;
    try {
      // The before exit supplies the service options used later to create the container. If it
      // fails, the after exit is told about the failure with false before the error is rethrown.
      serviceCreateOptions =
          new ServiceCreateOptions(
              exits.getBeforeSubscribeMethod().call(tenant, Cloner.clone(subscriptionPayload)));
    } catch (InternalError e) {
      exits.getAfterSubscribeMethod().call(tenant, Cloner.clone(subscriptionPayload), false);
      throw e;
    }
    // The URL is built before any container work and is what subscribe returns; it combines the
    // payload, the subscribe exit's uiURL, the base UI URL and the separator.
    String subscriptionUrl =
        Tools.getApplicationUrl(
            subscriptionPayload,
            exits.getSubscribeExit()::uiURL,
            exits.getSubscribeExit()::uiURL,
            baseUiUrl,
            urlSeparator);
    SubscriptionPayloadAccess payloadAccess = SubscriptionPayloadAccess.create(subscriptionPayload.getMap());
    // Encryption settings derived from the configured mode and the payload are added to the
    // options here, before they become provisioning parameters in createInstanceAndOnBoard.
    HanaEncryptionTool.addEncryptionParameter(serviceCreateOptions, hanaEncryptionMode, payloadAccess);
    createInstanceAndOnBoard(
        tenant, subscriptionPayload, subscriptionUrl, serviceCreateOptions, exits.getAfterSubscribeMethod(), resilienceConfig);
    return subscriptionUrl;
  }

  @Override
  public String getSubscribeUrl(SubscriptionPayload subscriptionPayload)
      throws InternalError, ParameterError, AuthorityError {
    if (!withoutAuthorityCheck) {
      securityChecker.checkSubscriptionAuthority();
    }
    return Tools.getApplicationUrl(
        subscriptionPayload,
        exits.getSubscribeExit()::uiURL,
        exits.getSubscribeExit()::uiURL,
        baseUiUrl,
        urlSeparator);
  }

  @Override
  public void setupDbTables(List<String> tenants) throws InternalError, ParameterError, AuthorityError {
    if (!withoutAuthorityCheck) {
      securityChecker.checkInitDbAuthority();
    }
    setupDbTablesInt(tenants);
  }

  @Override
  public String setupDbTablesAsync(List<String> tenants) throws ParameterError, AuthorityError{
    if (!withoutAuthorityCheck) {
      securityChecker.checkInitDbAuthority();
    }
    // Tenant ids are validated on the calling thread so a ParameterError reaches the caller; this
    // is why the background task can ignore that exception.
    for (String tenant : tenants) {
      Tools.checkExternalTenantId(tenant);
    }
    ExecutorService executor = null;
    try {
      // A fresh single-thread executor runs the deployment; calling shutdown right after
      // submitting still lets the queued task finish and then ends the thread. The caller gets an
      // empty string at once, and deployment errors are only logged.
      executor = Executors.newSingleThreadExecutor();
      CompletableFuture.supplyAsync(
          () -> {
            try {
              setupDbTablesInt(tenants);
            } catch (InternalError e) {
              logger.error("Could not init DB asynchronously. Error is {}", e.getMessage());
            } catch (ParameterError | AuthorityError e) {
              // already checked before the asynchronous call
            }
            return "";
          },
          executor);
    } finally {
      if (executor != null) {
        executor.shutdown();
      }
    }
    return "";
  }

  @Override
  public String updateStatus(String jobId)
      throws NotSupported, InternalError, AuthorityError {
    if (!withoutAuthorityCheck) {
      securityChecker.checkInitDbAuthority();
    }
    // Status lookup by job id is not available here; after the authority check every call ends in
    // NotSupported.
    logger.debug("Update status is only supported with sidecar");
    throw new NotSupported("Update status is only supported with sidecar");
  }

  @Override
  public void callSaasRegistry(
      boolean ok, String message, String applicationUrl, String saasRegistryUrl)
      throws InternalError {
    // Passes the outcome straight to the SaaS registry callback; no authority check is made here.
    saasRegistry.callBackSaasRegistry(ok, message, applicationUrl, saasRegistryUrl);
  }

  @Override
  public void checkAuthority(Authority authority) throws AuthorityError {
    securityChecker.checkAuthority(authority);
  }

  private void setupDbTablesInt(List<String> tenants)
      throws InternalError, ParameterError, AuthorityError {
    for (String tenant : tenants) {
      Tools.checkExternalTenantId(tenant);
    }
    // A single-entry list of ALL_TENANTS is expanded to the full tenant list and handled by a
    // recursive call through the public setupDbTables, which repeats the init-db authority check
    // unless it is switched off.
    if (tenants.size() == 1 && tenants.get(0).equals(ALL_TENANTS)) {
      setupDbTables(new ArrayList<>(instanceLifecycleManager.getAllTenants(true)));
      return;
    }
    // The init-db exit is optional; when present it brackets the whole run and is told at the end
    // whether every tenant succeeded.
    if (exits.getInitDbExit() != null) {
      exits.getInitDbExit().onBeforeInitDb(tenants);
    }
    // A one-element array holds the error text because the lambda can only capture effectively
    // final variables.
    final String[] message = new String[] {""};
    // Only tenants passing FilterTenants.realTenants are deployed. A failing tenant does not stop
    // the loop: for tenants a and b where b fails, the message becomes "Error in deployment:"
    // followed by a line naming b, and any later tenants are still processed.
    tenants.stream()
        .filter(FilterTenants.realTenants())
        .forEach(
            tenant -> {
              try {
                    DataSourceInfo dataSourceInfo
                        = instanceLifecycleManager.getDataSourceInfo(tenant, false);
                    dbDeployer.populate(dataSourceInfo, tenant);
              } catch (InternalError e) {
                if (message[0].isEmpty()) {
                  message[0] = "Error in deployment:";
                }
                message[0] +=
                    "\n Could not perform deployment for tenant "
                        + tenant
                        + " Error is:"
                        + e.getMessage();
              } catch (UnknownTenant e) {
                // unknown tenants are skipped
              }
            });
    if (exits.getInitDbExit() != null) {
      exits.getInitDbExit().onAfterInitDb(message[0].isEmpty());
    }
    // Collected errors are raised together only after the after-init exit has run.
    if (!message[0].isEmpty()) {
      throw new InternalError(message[0]);
    }
  }

  private void deleteInstance(
      String tenant, DeletePayload deletePayload, AfterUnSubscribeMethod afterUnSubscribeMethod)
      throws InternalError {
    // The container is deleted before the after exit runs; if deletion throws, the after exit is
    // not called.
    instanceLifecycleManager.deleteInstance(tenant);
    afterUnSubscribeMethod.call(tenant, Cloner.clone(deletePayload));
  }

  private String createInstanceAndOnBoard(
      String tenant,
      SubscriptionPayload subscriptionPayload,
      String url,
      ServiceCreateOptions serviceCreateOptions,
      AfterSubscribeMethod exit,
      final ResilienceConfig resilienceConfig)
      throws InternalError {
    final AtomicReference<ContainerStatus> instanceStatusRef = new AtomicReference<>(null);
    // The lambda returns true while the container is still being created, while it is OK but has
    // no credentials yet, or when the status lookup failed, and false once the status is settled;
    // the last status read is kept in the reference for use after the loop.
    resilienceConfig.tryWhile(() -> {
      try {
        instanceStatusRef.set(instanceLifecycleManager.getContainerStatus(tenant));
        return instanceStatusRef.get() == ContainerStatus.CREATION_IN_PROGRESS
            || instanceStatusRef.get() == ContainerStatus.OK && !instanceLifecycleManager.hasCredentials(tenant, false);
      } catch (InternalError e) {
        logger.error("Could not get status for tenant %s".formatted(tenant), e);
      }
      return true;
    });
    ContainerStatus instanceStatus = instanceStatusRef.get();
    // A container whose creation failed is deleted and its status read again, which lets the
    // DOES_NOT_EXIST branch below recreate it in the same call.
    if (instanceStatus == ContainerStatus.CREATION_ERROR) {
      logger.debug("Container for tenant {} has status CREATION_FAILED", tenant);
      logger.debug("Delete container to fix problem");
      instanceLifecycleManager.deleteInstance(tenant);
      instanceStatus = instanceLifecycleManager.getContainerStatus(tenant);
    }
    logger.debug("Subscribe tenant {}", tenant);
    // An existing usable container gets a fresh deployment instead of being recreated.
    if (instanceStatus == ContainerStatus.OK) {
      deploy(tenant, subscriptionPayload, exit);
      return url;
    } else if (instanceStatus == ContainerStatus.DOES_NOT_EXIST) {
      logger.debug("Create new instance for tenant {}", tenant);
      ProvisioningParameters provisioningParameters =
          new ProvisioningParameters(serviceCreateOptions.getProvisioningParameters());
      BindingParameters bindingParameters = new BindingParameters(serviceCreateOptions.getBindingParameters());
      // If creation fails, the after exit hears of the failure before the error is rethrown, and
      // deployment is skipped.
      try {
        instanceLifecycleManager.createNewInstance(tenant, provisioningParameters, bindingParameters);
      } catch (InternalError e) {
        exit.call(tenant, Cloner.clone(subscriptionPayload), false);
        throw e;
      }
      deploy(tenant, subscriptionPayload, exit);
      return url;
    } else {
      logger.error("Instance for tenant id {} has wrong status {}", tenant, instanceStatus);
      exit.call(tenant, Cloner.clone(subscriptionPayload), false);
      throw new InternalError("Instance has wrong status");
    }
  }

  private void deploy(
      String tenant, SubscriptionPayload subscriptionPayload, AfterSubscribeMethod exit)
      throws InternalError {
    try {
      // The after exit is called with true only after populate succeeds. UnknownTenant means the
      // tenant vanished between the status check and deployment; it is turned into InternalError,
      // and both failure paths report false to the after exit before throwing.
      DataSourceInfo dataSourceInfo = instanceLifecycleManager.getDataSourceInfo(tenant, false);
      logger.debug("Deploy to DB container for tenant {}", tenant);
      dbDeployer.populate(dataSourceInfo, tenant);
      exit.call(tenant, Cloner.clone(subscriptionPayload), true);
    } catch (UnknownTenant e) {
      logger.error("Tenant {} was deleted in parallel session", tenant);
      exit.call(tenant, Cloner.clone(subscriptionPayload), false);
      throw new InternalError("Tenant was deleted in parallel session");
    } catch (InternalError e) {
      logger.error("Could not deploy to DB container for tenant {}", tenant);
      exit.call(tenant, Cloner.clone(subscriptionPayload), false);
      throw e;
    }
  }

  /**
   * Returns the db deployer.
   *
   * @return dbDeployer instance set up during creation
   */
  public DbDeployer getDbDeployer() {
    return dbDeployer;
  }
}
