/*
 * Connects the generic subscribe, unsubscribe and upgrade events handled by the base deployment
 * handler to the older MtSubscriptionService events, so that both event families end in the same
 * subscriber calls. A generic subscribe or unsubscribe is re-emitted on MtSubscriptionService as a
 * sync event, or as an async event when a STATUS_CALLBACK header is present. Each async handler
 * builds a sync context, calls the sync handler directly and reports the outcome through
 * finishAsyncSubscribe or finishAsyncUnsubscribe. An upgrade goes either through service.deploy or
 * through an ASYNC_DEPLOY event carrying a compatibility flag, which leads back to the base
 * upgrade. Before handlers check roles first, and library exceptions are turned into error
 * statuses.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.mt.DependenciesEventContext;
import com.sap.cds.services.mt.MtAsyncDeployEventContext;
import com.sap.cds.services.mt.MtAsyncDeployStatusEventContext;
import com.sap.cds.services.mt.MtAsyncSubscribeEventContext;
import com.sap.cds.services.mt.MtAsyncSubscribeFinishedEventContext;
import com.sap.cds.services.mt.MtAsyncUnsubscribeEventContext;
import com.sap.cds.services.mt.MtAsyncUnsubscribeFinishedEventContext;
import com.sap.cds.services.mt.MtDeployEventContext;
import com.sap.cds.services.mt.MtGetDependenciesEventContext;
import com.sap.cds.services.mt.MtSubscribeEventContext;
import com.sap.cds.services.mt.MtSubscriptionService;
import com.sap.cds.services.mt.MtUnsubscribeEventContext;
import com.sap.cds.services.mt.SaasRegistryDependency;
import com.sap.cds.services.mt.SubscribeEventContext;
import com.sap.cds.services.mt.UnsubscribeEventContext;
import com.sap.cds.services.mt.UpgradeEventContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.SubscriberImpl;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotSupported;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscriptionPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscriptionPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses the subscriber, options, deleteFromCache, buildInstanceCreationOptions and onUpgrade
 * inherited from MtDeploymentServiceHandler, and overrides the generic subscribe, unsubscribe and
 * upgrade handlers so they re-route through MtSubscriptionService.
 */
@SuppressWarnings("deprecation")
public class MtSubscriptionServiceCompatibilityHandler extends MtDeploymentServiceHandler {

  /**
   * Key that carries the application URL out of the MT subscribe events and into the options of
   * the generic SubscribeEventContext.
   */
  public static final String PARAM_APPLICATION_URL = "_internal_applicationUrlFromJava";

  /**
   * Flag that onUpgrade puts on the ASYNC_DEPLOY events it emits, so that onDeployAsync runs the
   * synchronous upgrade instead of scheduling an asynchronous table setup.
   */
  private static final String PARAM_UPGRADE_COMPATIBILITY = "_internal_upgradeCompatibilityMode";

  private static final Logger logger =
      LoggerFactory.getLogger(MtSubscriptionServiceCompatibilityHandler.class);

  /**
   * Status values written into the callback payloads handed to finishAsyncSubscribe and
   * finishAsyncUnsubscribe.
   */
  private static final String SUCCEEDED = "SUCCEEDED";
  private static final String FAILED = "FAILED";

  private final MtSubscriptionService service;
  /**
   * Role names read from the multitenancy security configuration: callbackScope guards the
   * subscription events and deployScope guards the deploy events.
   */
  private final String callbackScope;
  private final String deployScope;

  public MtSubscriptionServiceCompatibilityHandler(
      InstanceLifecycleManager instanceLifecycleManager, CdsRuntime runtime) {
    super(instanceLifecycleManager, runtime);
    // The default MtSubscriptionService is looked up once; it is used for re-emitting events, for
    // the finish callbacks and for the dependency list.
    this.service =
        runtime
            .getServiceCatalog()
            .getService(MtSubscriptionService.class, "MtSubscriptionService$Default");
    this.callbackScope =
        runtime.getEnvironment().getCdsProperties().getMultiTenancy().getSecurity()
            .getSubscriptionScope();

    this.deployScope =
        runtime.getEnvironment().getCdsProperties().getMultiTenancy().getSecurity()
            .getDeploymentScope();
  }

  @Before(
      service = "MtSubscriptionService$Default",
      event = {
        "SUBSCRIBE",
        "UNSUBSCRIBE",
        "ASYNC_SUBSCRIBE",
        "ASYNC_UNSUBSCRIBE",
        "ASYNC_SUBSCRIBE_FINISHED",
        "ASYNC_UNSUBSCRIBE_FINISHED",
        "GET_DEPENDENCIES"
      })
  @HandlerOrder(-10900)
  protected void checkAuthorization(EventContext context) {
    // Privileged users pass without a role check; any other user needs the callbackScope role,
    // otherwise FORBIDDEN is thrown before the On handler runs.
    if (!context.getUserInfo().isPrivileged() && !context.getUserInfo().hasRole(callbackScope)) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN);
    }
  }

  @Before(
      service = "MtSubscriptionService$Default",
      event = {
        "DEPLOY",
        "ASYNC_DEPLOY",
        "ASYNC_DEPLOY_STATUS"
      })
  @HandlerOrder(-10900)
  protected void checkAuthorizationDeployment(EventContext context) {
    // Same rule as checkAuthorization, but the required role is deployScope, for the deploy and
    // deploy-status events.
    if (!context.getUserInfo().isPrivileged() && !context.getUserInfo().hasRole(deployScope)) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN);
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onGetDependencies(MtGetDependenciesEventContext context) {
    // The legacy GET_DEPENDENCIES event always answers with an empty list at this order.
    context.setResult(new ArrayList<>());
  }

  @On
  @HandlerOrder(10900)
  private void defaultDependencies(DependenciesEventContext context) {
    // Converts each entry of service.getDependencies() into a SaasRegistryDependency and copies
    // only the non-null fields, so a missing appId, for example, stays absent instead of being set
    // to null.
    context.setResult(
        service.getDependencies().stream()
            .map(
                a -> {
                  SaasRegistryDependency d = SaasRegistryDependency.create();
                  if (a.xsappname != null) {
                    d.setXsappname(a.xsappname);
                  }
                  if (a.appId != null) {
                    d.setAppId(a.appId);
                  }
                  if (a.appName != null) {
                    d.setAppName(a.appName);
                  }
                  return d;
                })
            .collect(Collectors.toList()));
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onSubscribe(MtSubscribeEventContext context) {
    try {
      // Makes the instance creation options available to the subscriber for the duration of the
      // call; the finally block removes them even when subscribe throws, so later calls do not see
      // stale options.
      options.set(context.getInstanceCreationOptions());
      // The value returned by subscribe is used as the application URL; onSubscribeAsync reads it
      // back from this result.
      context.setResult(
          subscriber.subscribe(
              context.getTenantId(),
              context.getSubscriptionPayload()));
    } catch (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
      // InternalError becomes SUBSCRIPTION_FAILED with the tenant id, ParameterError becomes
      // BAD_REQUEST and AuthorityError becomes FORBIDDEN; any other exception passes through
      // unchanged.
      throw new ErrorStatusException(
          CdsErrorStatuses.SUBSCRIPTION_FAILED, context.getTenantId(), e);
    } catch (ParameterError e) {
      throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
    } catch (AuthorityError e) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
    } finally {
      options.remove();
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onSubscribeAsync(MtAsyncSubscribeEventContext context) {
    // The callback payload is built before the try block so that the finally block can always send
    // it, whether the subscription succeeds or fails.
    SidecarSubscribeCallBackPayload payload = new SidecarSubscribeCallBackPayload();
    payload.tenantId = context.getTenantId();
    payload.saasRequestPayload = new SidecarSubscriptionPayload(context.getSubscriptionPayload());
    payload.saasCallbackUrl = context.getSaasRegistryCallbackUrl();
    try {
      // The sync handler is called directly rather than emitted, so the work runs inside this call
      // without a second event and a second authorization check.
      MtSubscribeEventContext syncContext = MtSubscribeEventContext.create();
      syncContext.setTenantId(context.getTenantId());
      syncContext.setSubscriptionPayload(context.getSubscriptionPayload());
      syncContext.setInstanceCreationOptions(context.getInstanceCreationOptions());
      onSubscribe(syncContext);
      payload.saasRequestPayload._applicationUrlFromJava_ = syncContext.getResult();
      payload.status = SUCCEEDED;
      payload.message = "Subscription succeeded";
      // The async event has no result of its own; the URL is passed through the context under
      // PARAM_APPLICATION_URL instead.
      context.setResult("");
    } catch (Exception e) {
      // The payload is marked failed and the same exception is rethrown, so the caller sees the
      // original error while the finally block still reports the failure.
      payload.status = FAILED;
      payload.message = "Subscription failed";
      throw e;
    } finally {
      // The outcome is reported in both the success case and the failure case; the URL copied into
      // the context is whatever the payload holds at this point.
      service.finishAsyncSubscribe(payload);
      context.put(PARAM_APPLICATION_URL, payload.saasRequestPayload._applicationUrlFromJava_);
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onSubscribeAsyncFinished(MtAsyncSubscribeFinishedEventContext context) {
    // new MT subscription is completed when emitting
    context.setCompleted();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onSubscribe(SubscribeEventContext context) {

    // Both the payload and the instance creation options are derived from the generic event before
    // the sync or async variant is chosen.
    SubscriptionPayload payload = new SubscriptionPayload(context.getOptions());
    InstanceCreationOptions ico = buildInstanceCreationOptions(context);
    String callbackUrl = context.getParameterInfo().getHeader("STATUS_CALLBACK");
    // A missing or empty STATUS_CALLBACK header selects the synchronous flow; any other value is
    // used as the SaaS registry callback URL for the async flow.
    if (StringUtils.isEmpty(callbackUrl)) {
      // sync version
      MtSubscribeEventContext mtContext = MtSubscribeEventContext.create();
      mtContext.setSubscriptionPayload(payload);
      mtContext.setTenantId(context.getTenant());
      mtContext.setInstanceCreationOptions(ico);
      service.emit(mtContext);
      // The URL returned by the sync event is written back into the generic options, where callers
      // of the generic event can read it.
      context.getOptions().put(PARAM_APPLICATION_URL, mtContext.getResult());
    } else {
      MtAsyncSubscribeEventContext mtContext = MtAsyncSubscribeEventContext.create();
      mtContext.setSubscriptionPayload(payload);
      mtContext.setTenantId(context.getTenant());
      mtContext.setSaasRegistryCallbackUrl(callbackUrl);
      mtContext.setInstanceCreationOptions(ico);
      service.emit(mtContext);
      // In the async flow the URL is not a result; onSubscribeAsync puts it into the context in
      // its finally block, and it is read from there.
      context
          .getOptions()
          .put(PARAM_APPLICATION_URL, mtContext.get(PARAM_APPLICATION_URL));
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onUnsubscribe(MtUnsubscribeEventContext context) {
    try {
      // A null delete flag counts as false, so the subscription is removed, and the tenant dropped
      // from the cache, only when the flag is explicitly true.
      if (context.getDelete() != null && context.getDelete()) {
        logger.info("Deleting subscription of tenant '{}'", context.getTenantId());
        subscriber.unsubscribe(
            context.getTenantId(), context.getDeletePayload());
        // The cache entry is dropped only after unsubscribe returns without an exception.
        deleteFromCache(context.getTenantId());
      } else {
        logger.info("Skipping subscription deletion of tenant '{}'", context.getTenantId());
      }
      // The event is completed in both branches, including when deletion is skipped.
      context.setCompleted();
    } catch (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
      // Exceptions are mapped the same way as in onSubscribe, except that InternalError becomes
      // UNSUBSCRIPTION_FAILED.
      throw new ErrorStatusException(
          CdsErrorStatuses.UNSUBSCRIPTION_FAILED, context.getTenantId(), e);
    } catch (ParameterError e) {
      throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
    } catch (AuthorityError e) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onUnsubscribeAsync(MtAsyncUnsubscribeEventContext context) {
    // Mirrors onSubscribeAsync: the payload is built first, the sync handler runs directly, and
    // the finally block always reports the outcome.
    SidecarUnSubscribeCallBackPayload payload = new SidecarUnSubscribeCallBackPayload();
    payload.tenantId = context.getTenantId();
    payload.saasRequestPayload = new SidecarUnSubscriptionPayload(context.getDeletePayload());
    payload.saasCallbackUrl = context.getSaasRegistryCallbackUrl();
    try {
      MtUnsubscribeEventContext syncContext = MtUnsubscribeEventContext.create();
      syncContext.setTenantId(context.getTenantId());
      syncContext.setDeletePayload(context.getDeletePayload());
      // A missing delete flag on the async event is passed on as false, so no deletion happens.
      syncContext.setDelete(context.getDelete() != null ? context.getDelete() : false);
      onUnsubscribe(syncContext);
      payload.status = SUCCEEDED;
      payload.message = "Removing subscription succeeded";
      context.setCompleted();
    } catch (Exception e) {
      payload.status = FAILED;
      payload.message = "Removing subscription failed";
      throw e;
    } finally {
      service.finishAsyncUnsubscribe(payload);
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onUnsubscribeAsyncFinished(MtAsyncUnsubscribeFinishedEventContext context) {
    // new MT unsubscription is completed when emitting
    context.setCompleted();
  }

  @Override
  protected void onUnsubscribe(UnsubscribeEventContext context) {
    // A generic unsubscribe always requests deletion; the header selects sync or async exactly as
    // in the generic onSubscribe.
    DeletePayload payload = new DeletePayload(context.getOptions());
    String callbackUrl = context.getParameterInfo().getHeader("STATUS_CALLBACK");
    if (StringUtils.isEmpty(callbackUrl)) {
      // sync version
      MtUnsubscribeEventContext mtContext = MtUnsubscribeEventContext.create();
      mtContext.setDeletePayload(payload);
      mtContext.setTenantId(context.getTenant());
      mtContext.setDelete(true);
      service.emit(mtContext);
    } else {
      MtAsyncUnsubscribeEventContext mtContext = MtAsyncUnsubscribeEventContext.create();
      mtContext.setDeletePayload(payload);
      mtContext.setTenantId(context.getTenant());
      mtContext.setDelete(true);
      mtContext.setSaasRegistryCallbackUrl(callbackUrl);
      service.emit(mtContext);
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onDeploy(MtDeployEventContext mtContext) {
    // The tenant array of the deploy payload becomes the tenant list of an upgrade. Calling
    // super.onUpgrade rather than this.onUpgrade is required, because the override would route the
    // call back into MtSubscriptionService.
    UpgradeEventContext context = UpgradeEventContext.create();
    context.setTenants(Arrays.asList(mtContext.getUpgradePayload().tenants));
    super.onUpgrade(context);
    mtContext.setCompleted();
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onDeployAsync(MtAsyncDeployEventContext context) {
    // Boolean.TRUE.equals treats a missing flag as false, so only events emitted by onUpgrade take
    // the compatibility branch.
    if (Boolean.TRUE.equals(context.get(PARAM_UPGRADE_COMPATIBILITY))) {
      MtDeployEventContext mtContext = MtDeployEventContext.create();
      mtContext.setUpgradePayload(context.getUpgradePayload());
      onDeploy(mtContext);
      // The compatibility branch runs the upgrade synchronously and reports a fixed marker as its
      // result.
      context.setResult("DEPRECATED");
    } else {
      try {
        // Without the flag, the tenants are handed to setupDbTablesAsync and its return value
        // becomes the event result.
        context.setResult(
            subscriber.setupDbTablesAsync(Arrays.asList(context.getUpgradePayload().tenants)));
      } catch (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
        // The tenant ids are joined into the error, for example tenants {"t1","t2"} give "t1, t2".
        throw new ErrorStatusException(
            CdsErrorStatuses.DEPLOYMENT_FAILED,
            String.join(", ", context.getUpgradePayload().tenants),
            e);
      } catch (ParameterError e) {
        throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
      } catch (AuthorityError e) {
        throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
      }
    }
  }

  @On(service = "MtSubscriptionService$Default")
  @HandlerOrder(11000)
  protected void onDeployAsyncStatus(MtAsyncDeployStatusEventContext context) {
    try {
      // Besides the usual mappings, NotSupported becomes NOT_IMPLEMENTED and NotFound becomes
      // JOB_NOT_FOUND with the job id.
      context.setResult(subscriber.updateStatus(context.getJobId()));
    } catch (com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError e) {
      throw new ErrorStatusException(CdsErrorStatuses.JOB_STATUS_UPDATE_FAILED, context.getJobId(), e);
    } catch (ParameterError e) {
      throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
    } catch (AuthorityError e) {
      throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
    } catch (NotSupported e) {
      throw new ErrorStatusException(ErrorStatuses.NOT_IMPLEMENTED, e);
    } catch (NotFound e) {
      throw new ErrorStatusException(CdsErrorStatuses.JOB_NOT_FOUND, context.getJobId(), e);
    }
  }

  @Override
  protected void onUpgrade(UpgradeEventContext context) {
    SidecarUpgradePayload payload = new SidecarUpgradePayload();
    // The tenant list is copied into an array, for example [a, b] becomes {"a", "b"}.
    payload.tenants = context.getTenants().toArray(new String[0]);
    // With a SubscriberImpl the upgrade goes through service.deploy. Otherwise an ASYNC_DEPLOY
    // event is emitted with the compatibility flag set, so that onDeployAsync calls onDeploy and
    // the upgrade runs during that emit.
    if (subscriber instanceof SubscriberImpl) {
      service.deploy(payload);
    } else {
      // async version
      MtAsyncDeployEventContext mtContext = MtAsyncDeployEventContext.create();
      mtContext.setUpgradePayload(payload);
      mtContext.put(PARAM_UPGRADE_COMPATIBILITY, true);
      service.emit(mtContext);
    }
  }
}
