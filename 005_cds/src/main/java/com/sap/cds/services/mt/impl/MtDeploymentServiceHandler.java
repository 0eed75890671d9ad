/*
 * Handles subscribe, unsubscribe and upgrade events by delegating to one Subscriber built in the
 * constructor from the multitenancy configuration. The constructor registers HTTP destinations for
 * the sidecar and the HDI deployer when their URLs are configured, and prepends them to the
 * destination accessor. On subscribe, the before-handler may add X509 binding parameters. The
 * on-handler then stores instance creation options in a thread-local, and the subscribe exit reads
 * them back during subscriber.subscribe. Upgrades run directly or through
 * AsyncSidecarUpgradeHelper, depending on the subscriber's type, and a last handler marks all
 * three events completed.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.feature.mt.MtUtils;
import com.sap.cds.feature.mt.lib.runtime.TenantAwareDataSource;
import com.sap.cds.feature.mt.lib.subscription.HanaEncryptionTool;
import com.sap.cds.feature.mt.lib.subscription.HdiContainerManager;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.LiquibaseParameters;
import com.sap.cds.feature.mt.lib.subscription.PollingParameters;
import com.sap.cds.feature.mt.lib.subscription.ProvisioningService;
import com.sap.cds.feature.mt.lib.subscription.SecurityChecker;
import com.sap.cds.feature.mt.lib.subscription.ServiceSpecification;
import com.sap.cds.feature.mt.lib.subscription.Subscriber;
import com.sap.cds.feature.mt.lib.subscription.SubscriberBuilder;
import com.sap.cds.feature.mt.lib.subscription.SubscriberImpl;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotSupported;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.exits.Exits;
import com.sap.cds.feature.mt.lib.subscription.exits.SubscribeExit;
import com.sap.cds.feature.mt.lib.subscription.exits.UnSubscribeExit;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cds.services.mt.SubscribeEventContext;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.mt.UnsubscribeEventContext;
import com.sap.cds.services.mt.UpgradeEventContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;
import com.sap.cds.services.utils.lib.tools.api.ResilienceConfig;
import com.sap.cds.services.utils.model.DynamicModelUtils;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultHttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.security.BasicCredentials;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ServiceName("DeploymentService$Default")
public class MtDeploymentServiceHandler implements EventHandler {
  private static final Logger logger = LoggerFactory.getLogger(MtDeploymentServiceHandler.class);

  /** Key for Tenant ALL */
  public static final String ALL_TENANTS = "all";

  /**
   * Shared by all events; onUpgrade chooses the upgrade path from its concrete class.
   */
  protected final Subscriber subscriber;
  /**
   * Hands options from onSubscribe to the subscribe exit on the same thread. It is set before
   * subscriber.subscribe and removed in finally, so a reused thread does not carry options into a
   * later request.
   */
  protected final ThreadLocal<InstanceCreationOptions> options = new ThreadLocal<>();
  /**
   * Read once from configuration; when true, beforeSubscribe requests X509 credentials for every
   * subscription.
   */
  private final boolean useHanaX509;
  /**
   * Used by deleteFromCache to look up the runtime's DataSource provider.
   */
  private final CdsRuntime runtime;

  public MtDeploymentServiceHandler(InstanceLifecycleManager instanceLifecycleManager, CdsRuntime runtime) {
    this.runtime = runtime;
    try {
      CdsProperties.MultiTenancy config = runtime.getEnvironment().getCdsProperties().getMultiTenancy();
      useHanaX509 = config.getDataSource().getX509().isEnabled();
      final MtUtils mtUtils = new MtUtils(runtime);
      final DynamicModelUtils dynamicModelUtils = new DynamicModelUtils(runtime);
      final ResilienceConfig resilienceConfig = dynamicModelUtils.getResilienceConfig();

      List<HttpDestination> destinations = new ArrayList<>();
      ProvisioningService provisioningService = null;
      // The provisioning service and the sidecar destination are set up only when a provisioning
      // URL is configured; otherwise provisioningService stays null for the builder.
      if (!StringUtils.isEmpty(mtUtils.getProvisioningServiceUrl())) {
        PollingParameters pollingParameters = PollingParameters.Builder.create()
            .interval(config.getProvisioning().getPollingInterval())
            .timeout(config.getProvisioning().getPollingTimeout())
            .build();
        provisioningService = new ProvisioningService(ServiceSpecification.Builder.create()
            .resilienceConfig(resilienceConfig)
            .polling(pollingParameters)
            .build());

        destinations.add(dynamicModelUtils.createSidecarDestination("com.sap.cds.mtxSidecar", mtUtils.getProvisioningServiceUrl()));
      }

      HdiContainerManager hdiContainerManager = null;
      // The HDI container manager exists only when a deployer URL is configured. It polls every
      // five seconds, up to the configured async timeout.
      if (!StringUtils.isEmpty(config.getDeployer().getUrl())) {
        PollingParameters pollingParameters = PollingParameters.Builder.create()
            .interval(Duration.ofSeconds(5))
            .timeout(config.getDeployer().getAsyncTimeout())
            .build();
        hdiContainerManager = new HdiContainerManager(ServiceSpecification.Builder.create()
            .polling(pollingParameters)
            .resilienceConfig(resilienceConfig)
            .build(), null);

        // The deployer destination gets a fixed name and uses basic credentials from the deployer
        // configuration.
        destinations.add(DefaultHttpDestination.builder(config.getDeployer().getUrl())
            .name("com.sap.cds.mtHdiDynamicDeployer")
            .basicCredentials(new BasicCredentials(config.getDeployer().getUser(), config.getDeployer().getPassword()))
            .build());
      }

      DefaultDestinationLoader destinationLoader = new DefaultDestinationLoader();
      destinations.forEach(d -> destinationLoader.registerDestination(d));
      // Prepending makes DestinationAccessor consult this loader before loaders that are already
      // registered. This also happens when neither URL is set and the loader is empty.
      DestinationAccessor.prependDestinationLoader(destinationLoader);

      String encryptionMode = config.getDataSource().getHanaEncryptionMode();

      // An unset encryption mode passes null. A name that matches no DbEncryptionMode constant
      // makes valueOf throw IllegalArgumentException, which the catch below turns into
      // SUBSCRIBER_FAILED.
      subscriber = SubscriberBuilder.create()
        .instanceLifecycleManager(instanceLifecycleManager)
        .hdiContainerManager(hdiContainerManager)
        .provisioningService(provisioningService)
        .exits(getExits())
        .securityChecker(getSecurityChecker())
        .hanaEncryptionMode((encryptionMode != null) ? HanaEncryptionTool.DbEncryptionMode.valueOf(encryptionMode) : null)
        .liquibaseParameters(new LiquibaseParameters(config.getLiquibase().getChangeLog(), config.getLiquibase().getContexts(), null))
        .baseUiUrl(config.getAppUi().getUrl())
        .urlSeparator(config.getAppUi().getTenantSeparator())
        .build();
    } catch(IllegalArgumentException | InternalError e) {
      // Configuration and builder errors abort construction, so no handler instance exists without
      // a subscriber.
      throw new ErrorStatusException(CdsErrorStatuses.SUBSCRIBER_FAILED, e);
    }
  }

  /**
   * Both checks have empty bodies, so they accept every call.
   */
  private SecurityChecker getSecurityChecker() {
    return new SecurityChecker() {
      
      @Override
      public void checkSubscriptionAuthority() throws AuthorityError {
      }

      @Override
      public void checkInitDbAuthority() throws AuthorityError {
      }
    };
  }

  /**
   * Both unsubscribe exits return TRUE. Both subscribe exits return the options onSubscribe stored
   * for the current thread, which is null when buildInstanceCreationOptions found no parameters.
   * The remaining constructor slots are passed as null and false.
   */
  private Exits getExits() {
    return new Exits(
      new UnSubscribeExit() {
        @Override
        public Boolean onBeforeUnsubscribe(String tenantId, DeletePayload deletePayload) {
          return Boolean.TRUE;
        }

        @Override
        public Boolean onBeforeAsyncUnsubscribe(String tenantId, DeletePayload deletePayload) {
          return Boolean.TRUE;
        }

      }, new SubscribeExit() {
        @Override
        public InstanceCreationOptions onBeforeSubscribe(String tenantId, SubscriptionPayload subscriptionPayload) throws InternalError {
          return options.get();
        }

        @Override
        public InstanceCreationOptions onBeforeAsyncSubscribe(String tenantId, SubscriptionPayload subscriptionPayload) throws InternalError {
          return options.get();
        }
      }, 
      null, 
      null, 
      null, false);
  }
  
  @On
  @HandlerOrder(-9_900)
  protected void onSubscribe(SubscribeEventContext context) {

    try {

      // The options must be set before subscribe, because the exit reads them during that call.
      // Precondition: context options must be non-null, since buildInstanceCreationOptions reads
      // them without a check.
      options.set(buildInstanceCreationOptions(context));

      SubscriptionPayload payload = new SubscriptionPayload(context.getOptions());
      subscriber.subscribe(context.getTenant(), payload);
      
    } catch (InternalError e) {
      // InternalError maps to SUBSCRIPTION_FAILED with the tenant, parameter errors map to bad
      // request, and authority errors map to forbidden.
      throw new ErrorStatusException(CdsErrorStatuses.SUBSCRIPTION_FAILED, context.getTenant(), e);
    } catch (ParameterError e) {
      throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
    } catch (AuthorityError e) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
    } finally {
      options.remove();
    }
  }

  @On
  protected void onUnsubscribe(UnsubscribeEventContext context) {
    try {
      logger.info("Deleting subscription of tenant '{}'", context.getTenant());
      DeletePayload payload = new DeletePayload(context.getOptions());
      subscriber.unsubscribe(context.getTenant(), payload);
      // The cached data source is evicted only after unsubscribe returns without an exception.
      deleteFromCache(context.getTenant());
    } catch (InternalError e) {
      throw new ErrorStatusException(CdsErrorStatuses.UNSUBSCRIPTION_FAILED, context.getTenant(), e);
    } catch (ParameterError e) {
      throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
    } catch (AuthorityError e) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
    }
  }

  /** Drops and closes the unsubscribed tenant's cached data source of the program's tenant-aware data source. */
  protected void deleteFromCache(String tenant) {
    // Nothing happens when the runtime's DataSource provider is not a TenantAwareDataSource.
    if (runtime.getProvider(DataSource.class) instanceof TenantAwareDataSource dataSource) {
      dataSource.deleteFromCache(tenant);
    }
  }

  @On
  @HandlerOrder(-9_900)
  protected void onUpgrade(UpgradeEventContext context) {
    List<String> tenants = context.getTenants();

    // A list that holds only 'all' is replaced by every tenant from the tenant provider service. A
    // list that mixes 'all' with other ids is passed on unchanged. Example: ['all'] becomes the
    // readTenants() list, while ['all', 't1'] stays as it is.
    if (tenants.size() == 1 && tenants.get(0).equals(ALL_TENANTS)) {
      TenantProviderService tenantProviderService = context.getServiceCatalog().getService(TenantProviderService.class, "TenantProviderService$Default");
      tenants = tenantProviderService.readTenants();
    }

    try {
      // A SubscriberImpl sets up tables directly; any other subscriber goes through the sidecar
      // job and polling in AsyncSidecarUpgradeHelper.
      if (subscriber instanceof SubscriberImpl) {
        subscriber.setupDbTables(tenants);
      } else {
        new AsyncSidecarUpgradeHelper(subscriber).deploy(tenants);
      }
      
    } catch (NotFound | InternalError e) {
      // The message names the requested tenants, so an upgrade of 'all' reports 'all' rather than
      // the expanded list.
      throw new ErrorStatusException(CdsErrorStatuses.DEPLOYMENT_FAILED, String.join(",", context.getTenants()), e);
    } catch (NotSupported e) {
      throw new ErrorStatusException(ErrorStatuses.NOT_IMPLEMENTED, e);
    } catch(ParameterError e) {
      throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
    } catch(AuthorityError e) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
    }

  }
  
  /** The handlers above did the work: the event is done. */
  @On(event = {DeploymentService.EVENT_SUBSCRIBE, DeploymentService.EVENT_UNSUBSCRIBE, DeploymentService.EVENT_UPGRADE})
  @HandlerOrder(Integer.MAX_VALUE)
  protected void completed(EventContext context) {
    context.setCompleted();
  }

  /**
   * With X509 enabled, puts credential-type X509 into bindingParameters, creating the options map
   * and the nested map when absent. Other entries in an existing binding map are kept. Because it
   * runs before onSubscribe, buildInstanceCreationOptions picks up this binding.
   */
  @Before
  protected void beforeSubscribe(SubscribeEventContext context) {
    if (useHanaX509) {
      logger.debug("Setting credential type to X509 for subscription of tenant '{}'", context.getTenant());
      if (context.getOptions() == null) {
        context.setOptions(new HashMap<>());
      }
      Map<String, Object> binding = (Map<String, Object>) context.getOptions().computeIfAbsent("bindingParameters", k -> new HashMap<String, Object>());
      binding.put("credential-type", "X509");
    }
  }

  /**
   * Takes provisioningParameters and bindingParameters only when their values are Maps and ignores
   * other types. It returns null instead of an options object whose two getters both report null,
   * so the subscribe exit then hands the subscriber null.
   */
  protected InstanceCreationOptions buildInstanceCreationOptions(SubscribeEventContext context) {
    InstanceCreationOptions ico = new InstanceCreationOptions();

    Object provisioning = context.getOptions().get("provisioningParameters");
    if (provisioning instanceof Map<?, ?>) {
      ico.withProvisioningParameters((Map<String, Object>) provisioning);
    }

    Object binding = context.getOptions().get("bindingParameters");
    if (binding instanceof Map<?, ?>) {
      ico.withBindingParameters((Map<String, Object>) binding);
    }

    return ((ico.getProvisioningParameters() == null) && (ico.getBindingParameters() == null)) ? null : ico;
  }

}
