/*
 * Builds one Subscriber from the multitenancy configuration at construction, then handles tenant
 * subscription, unsubscription, dependency and deployment events by delegating to it and mapping
 * its checked exceptions to error statuses. Two @Before methods gate these events by privileged
 * user or configured scope before the @On methods run. When the mtxs flag is set, asynchronous
 * subscribe and unsubscribe run the synchronous Subscriber call on a background task and then hand
 * a callback payload to the service's finish method, whose finished-event handler reports to the
 * SaaS registry. Otherwise the Subscriber drives the asynchronous flow itself, using this
 * application's own callback endpoints. Instance creation options reach the subscribe exit only
 * through a ThreadLocal, so they must be set on the thread that calls subscribe.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.feature.mt.ExecutorUtils;
import com.sap.cds.feature.mt.MtUtils;
import com.sap.cds.mtx.impl.Authenticator;
import com.sap.cds.mtx.impl.ClientCredentialJwtAccess;
import com.sap.cds.mtx.impl.ClientCredentialJwtReader;
import com.sap.cds.mtx.impl.XsuaaParams;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.authentication.AuthenticationInfo;
import com.sap.cds.services.authentication.JwtTokenAuthenticationInfo;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.environment.ServiceBinding;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.MtAsyncDeployEventContext;
import com.sap.cds.services.mt.MtAsyncDeployStatusEventContext;
import com.sap.cds.services.mt.MtAsyncSubscribeEventContext;
import com.sap.cds.services.mt.MtAsyncSubscribeFinishedEventContext;
import com.sap.cds.services.mt.MtAsyncUnsubscribeEventContext;
import com.sap.cds.services.mt.MtAsyncUnsubscribeFinishedEventContext;
import com.sap.cds.services.mt.MtDeployEventContext;
import com.sap.cds.services.mt.MtGetDependenciesEventContext;
import com.sap.cds.services.mt.MtSubscribeEventContext;
import com.sap.cds.services.mt.MtUnsubscribeEventContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.model.DynamicModelUtils;
import com.sap.cds.feature.mt.lib.subscription.DynamicHdiDeploymentParameters;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.PollingParameters;
import com.sap.cds.feature.mt.lib.subscription.ProvisioningServiceSpecification;
import com.sap.cds.feature.mt.lib.subscription.SaasRegistry;
import com.sap.cds.feature.mt.lib.subscription.SecurityChecker;
import com.sap.cds.feature.mt.lib.subscription.Subscriber;
import com.sap.cds.feature.mt.lib.subscription.SubscriberBuilder;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotSupported;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.exits.Exits;
import com.sap.cds.feature.mt.lib.subscription.exits.SubscribeExit;
import com.sap.cds.feature.mt.lib.subscription.exits.UnSubscribeExit;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscriptionPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscriptionPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This handler builds a {@link Subscriber} and uses it to support synchronous and asynchronous
 * subscription, unsubscription and deployment of tenants.
 */
@ServiceName("MtSubscriptionService$Default")
public class MtSubscriptionDefaultOnHandler implements EventHandler {

	private static final Logger log = LoggerFactory.getLogger(MtSubscriptionDefaultOnHandler.class);

	/**
	 * Written into sidecar callback payloads and compared in the finished handlers; any other
	 * status value is reported to the SaaS registry as a failure.
	 */
	private static final String SUCCEEDED = "SUCCEEDED";

	/**
	 * Set on callback payloads when the background subscribe or unsubscribe throws.
	 */
	private static final String FAILED = "FAILED";

	/**
	 * Duration to wait before reporting a result to the SaaS registry, to avoid a race condition
	 * on the SaaS registry side.
	 */
	private static final Duration SAAS_REGISTRY_RACECOND_DURATION = Duration.ofSeconds(10);

	/**
	 * Used for background execution, for reading the current JWT and for reading the multitenancy
	 * configuration at call time.
	 */
	private final CdsRuntime runtime;
	private final DynamicModelUtils dynamicModelUtils;
	private final MtUtils mtUtils;
	/**
	 * Chooses, for the asynchronous events, between the background-task flow with finish events
	 * and the Subscriber's own callback flow; it also decides whether a provisioning service
	 * specification is built.
	 */
	private final boolean mtxs; // true if mtx sidecar used
	/**
	 * Built once in the constructor and shared by every handler method, including the background
	 * tasks.
	 */
	private final Subscriber subscriber;
	/**
	 * Carries the per-request instance creation options to the subscribe exit, which only receives
	 * tenant id and payload; a value is visible only to the thread that set it.
	 */
	private final ThreadLocal<InstanceCreationOptions> options;

	/**
	 * Role that a non-privileged user needs for the subscription-related events checked in
	 * checkAuthorization.
	 */
	private final String callbackScope;

	/**
	 * Role that a non-privileged user needs for the deploy events checked in
	 * checkAuthorizationDeployment.
	 */
	private final String deployScope;

	/**
	 * Creates a {@link Subscriber} supporting synchronous and asynchronous tenant
	 * subscription and unsubscription.
	 *
	 * @throws ErrorStatusException if initialization fails
	 */
	public MtSubscriptionDefaultOnHandler(
			InstanceLifecycleManager instanceLifecycleManager,
			Optional<ServiceBinding> saasRegistryBinding,
			CdsRuntime runtime) {
		this.runtime = runtime;
		this.dynamicModelUtils = new DynamicModelUtils(runtime);
		this.mtUtils = new MtUtils(runtime);
		CdsProperties.MultiTenancy config = runtime.getEnvironment().getCdsProperties()
				.getMultiTenancy();
		// Read once, so switching the sidecar mode needs a new handler instance.
		this.mtxs = config.getMtxs().isEnabled();
		this.callbackScope = config.getSecurity().getSubscriptionScope();
		this.deployScope = config.getSecurity().getDeploymentScope();
		// Must exist before the exits below are created, because their anonymous classes read it
		// on every subscribe.
		this.options = new ThreadLocal<>();

		// install our exits
		Exits exits = new Exits(
				new UnSubscribeExit() {
					// Both unsubscribe hooks ignore their arguments and return true in every case.
					@Override
					public Boolean onBeforeUnsubscribe(String tenantId,
							DeletePayload deletePayload) {
						return true;
					}

					@Override
					public Boolean onBeforeAsyncUnsubscribe(String tenantId,
							DeletePayload deletePayload) {
						return true;
					}
				},
				new SubscribeExit() {
					// Returns whatever the event handler stored for the current thread, or null if
					// nothing was stored on it.
					@Override
					public InstanceCreationOptions onBeforeSubscribe(String tenantId,
							SubscriptionPayload subscriptionPayload) throws InternalError {
						return options.get();
					}

					@Override
					public InstanceCreationOptions onBeforeAsyncSubscribe(String tenantId,
							SubscriptionPayload subscriptionPayload) throws InternalError {
						return options.get();
					}
				},
				null, null, null);

		// Only InternalError is converted here; an ErrorStatusException from the provisioning
		// lookup passes through unchanged.
		try {
			SaasRegistry saasRegistry = createSaasRegistry(saasRegistryBinding);

			// The deployer's asynchronous timeout is passed in whole seconds.
			DynamicHdiDeploymentParameters hdiDeploymentParameters = new DynamicHdiDeploymentParameters(
					config.getDeployer().getUrl(), config.getDeployer().getUser(),
					config.getDeployer().getPassword(), config.getDeployer().getAsyncTimeout()
							.getSeconds(), 5);

			// Stays null unless mtxs is set, so the builder receives no provisioning specification
			// in that case.
			ProvisioningServiceSpecification provisioningServiceSpecification = null;
			if (mtxs) {
				provisioningServiceSpecification = getProvisioningServiceSpecification(config);
			}

			// The base UI URL has its scheme stripped by getAppUiUrl; the SaaS registry may be
			// null when no binding exists. For sidecar version 2 the configured URL is passed, for
			// version 3 or higher null is passed.
			subscriber = SubscriberBuilder.create()
					.instanceLifecycleManager(instanceLifecycleManager)
					.hdiDeploymentParas(hdiDeploymentParameters).baseUiUrl(getAppUiUrl())
					.urlSeparator(config.getAppUi().getTenantSeparator()).exits(exits)
					.securityChecker(getSecurityChecker()).saasRegistry(saasRegistry)
					// no sidecar URL for sidecar version 3 and above
					.sideCarUrl(config.getSidecar().getVersion() < 3
							? config.getSidecar().getUrl()
							: null)
					.liquibaseFileName(config.getLiquibase().getChangeLog())
					.liquibaseContexts(config.getLiquibase().getContexts())
					.resilienceConfig(dynamicModelUtils.getResilienceConfig())
					.provisioningServiceSpecification(provisioningServiceSpecification).build();

		} catch (InternalError e) {
			// Makes construction itself fail with SUBSCRIBER_FAILED, so no handler exists without
			// a Subscriber.
			throw new ErrorStatusException(CdsErrorStatuses.SUBSCRIBER_FAILED, e);
		}
	}

	/**
	 * Returns null when there is no binding, which leaves the Subscriber without a SaaS registry.
	 */
	private SaasRegistry createSaasRegistry(Optional<ServiceBinding> saasRegistryBinding) {
		if (saasRegistryBinding.isPresent()) {
			log.info("Enabled asynchronous subscription for saas-registry service '{}'",
					saasRegistryBinding.get().getName());

			Map<String, Object> credentials = saasRegistryBinding.get().getCredentials();
			// The registry URL must be stored as a string under this key, otherwise the cast
			// fails.
			String saasRegistryUrl = (String) credentials.get("saas_registry_url");

			// The same binding credentials provide both the client-credential JWT authentication
			// and the registry URL.
			return new SaasRegistry(
					createAuthenticator(saasRegistryBinding.get().getCredentials()), saasRegistryUrl);
		}
		log.info("Found no 'saas-registry' binding (Asynchronous subscription disabled)");
		return null;
	}

	/**
	 * Wraps the XSUAA parameters read from the credentials map in a client-credential JWT reader
	 * and access object.
	 */
	private Authenticator createAuthenticator(Map<String, Object> xsuaaCredentials) {
		return new ClientCredentialJwtAccess(
				new ClientCredentialJwtReader(new XsuaaParams(xsuaaCredentials)));
	}

	/**
	 * Both checks return without throwing, so the Subscriber adds no authority check of its own in
	 * these hooks.
	 */
	private SecurityChecker getSecurityChecker() {
		return new SecurityChecker() {

			@Override
			public void checkSubscriptionAuthority() throws AuthorityError {
				// authorization is checked by the @Before handlers
			}

			@Override
			public void checkInitDbAuthority() throws AuthorityError {
				// authorization is checked by the @Before handlers
			}
		};
	}

	@Before(event = {
			"SUBSCRIBE", "UNSUBSCRIBE",
			"GET_DEPENDENCIES", "ASYNC_SUBSCRIBE",
			"ASYNC_UNSUBSCRIBE", "ASYNC_SUBSCRIBE_FINISHED",
			"ASYNC_UNSUBSCRIBE_FINISHED" })
	@HandlerOrder(-10900)
	protected void checkAuthorization(EventContext context) {
		// Access passes if the user is privileged or has the callback scope role; for example, a
		// non-privileged user without that role gets FORBIDDEN and the @On handler is never
		// reached.
		if (!context.getUserInfo().isPrivileged()
				&& !context.getUserInfo().hasRole(callbackScope)) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN);
		}
	}

	@Before(event = {
			"DEPLOY", "ASYNC_DEPLOY",
			"ASYNC_DEPLOY_STATUS"})
	@HandlerOrder(-10900)
	protected void checkAuthorizationDeployment(EventContext context) {
		// Same rule as above, but with the deployment scope, so subscription and deployment rights
		// can be granted separately.
		if (!context.getUserInfo().isPrivileged()
				&& !context.getUserInfo().hasRole(deployScope)) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onGetDependencies(MtGetDependenciesEventContext context) {
		// Always an empty, modifiable list.
		context.setResult(new ArrayList<>()); // currently we do not collect HDI dependencies
	}

	@On
	@HandlerOrder(11000)
	protected void onSubscribe(MtSubscribeEventContext context) {
		try {
			// Must happen before subscribe on this same thread, because the subscribe exit reads
			// the options from the ThreadLocal.
			this.options.set(context.getInstanceCreationOptions());
			// The bearer header can be null when the runtime has no JWT authentication.
			context.setResult(
					subscriber.subscribe(context.getTenantId(), context.getSubscriptionPayload(),
							getBearerAuthorizationHeader()));

		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.SUBSCRIPTION_FAILED,
					context.getTenantId(), e);
		} catch (ParameterError e) {
			throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onUnsubscribe(MtUnsubscribeEventContext context) {
		try {

			// A null delete flag counts as false; only an explicit true removes the subscription.
			if ((context.getDelete() != null) && (context.getDelete())) {

				log.info("Deleting subscription of tenant '{}'", context.getTenantId());

				subscriber.unsubscribe(context.getTenantId(), context.getDeletePayload(),
						getBearerAuthorizationHeader());

			} else {
				log.info("Skipping subscription deletion of tenant '{}'", context.getTenantId());
			}

			// Completed in both branches, so a skipped deletion also ends the event successfully.
			context.setCompleted();

		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.UNSUBSCRIPTION_FAILED,
					context.getTenantId(), e);
		} catch (ParameterError e) {
			throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onDeploy(MtDeployEventContext context) {
		try {
			// Runs synchronously for all tenants in the payload; the second argument is passed as
			// null.
			subscriber.setupDbTables(Arrays.asList(context.getUpgradePayload().tenants), null);
			context.setCompleted();
		} catch (InternalError e) {
			// The tenant list is joined for the message; for tenants t1 and t2 it reads "t1, t2".
			throw new ErrorStatusException(CdsErrorStatuses.DEPLOYMENT_FAILED,
					String.join(", ", context.getUpgradePayload().tenants), e);
		} catch (NotSupported e) {
			throw new ErrorStatusException(ErrorStatuses.NOT_IMPLEMENTED, e);
		} catch (ParameterError e) {
			throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onDeployAsync(MtAsyncDeployEventContext context) {
		try {
			// A header supplied on the context wins; otherwise the current JWT is used, which may
			// be null.
			String authorizationHeader = context.getAuthorizationHeader() != null
					? context.getAuthorizationHeader()
					: getBearerAuthorizationHeader();
			context.setResult(subscriber.setupDbTablesAsync(
					Arrays.asList(context.getUpgradePayload().tenants), authorizationHeader));

		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.DEPLOYMENT_FAILED,
					String.join(", ", context.getUpgradePayload().tenants), e);
		} catch (ParameterError e) {
			throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onDeployAsyncStatus(MtAsyncDeployStatusEventContext context) {
		try {
			String authorizationHeader = context.getAuthorizationHeader() != null
					? context.getAuthorizationHeader()
					: getBearerAuthorizationHeader();
			// The result is the job status that the Subscriber reports for the given job id.
			context.setResult(subscriber.updateStatus(context.getJobId(), authorizationHeader));

		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.JOB_STATUS_UPDATE_FAILED,
					context.getJobId(), e);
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

	@On
	@HandlerOrder(11000)
	protected void onSubscribeAsync(MtAsyncSubscribeEventContext context) {
		try {
			// Covers the synchronous branch on the request thread; the background task sets it
			// again on its own thread.
			this.options.set(context.getInstanceCreationOptions());

			if (mtxs) {
				// The caller receives an empty result at once, while the real subscription runs in
				// the background.
				context.setResult("");
				// Errors inside this task never reach the catch blocks below; they are handled
				// inside the lambda.
				ExecutorUtils.runAsynchronously(runtime, () -> {
					SidecarSubscribeCallBackPayload callbackPayload = new SidecarSubscribeCallBackPayload();
					callbackPayload.tenantId = context.getTenantId();
					callbackPayload.saasRequestPayload = new SidecarSubscriptionPayload(
							context.getSubscriptionPayload());
					callbackPayload.saasCallbackUrl = context.getSaasRegistryCallbackUrl();
					// Needed because the task runs on another thread, where the ThreadLocal set by
					// the request thread is not visible.
					options.set(context.getInstanceCreationOptions());
					try {
						// The Subscriber's return value is stored as the application URL that the
						// finished handler later reports.
						callbackPayload.saasRequestPayload._applicationUrlFromJava_ = subscriber
								.subscribe(context.getTenantId(),
										context.getSubscriptionPayload(),
										getBearerAuthorizationHeader());
						callbackPayload.status = SUCCEEDED;
						callbackPayload.message = "Subscription succeeded";
					} catch (Exception e) {
						log.warn("Asynchronous subscription of tenant '{}' failed",
								context.getTenantId(), e);
						// The pause happens only on failure and delays the FAILED callback by ten
						// seconds.
						waitSomeTime(SAAS_REGISTRY_RACECOND_DURATION);
						callbackPayload.status = FAILED;
						callbackPayload.message = "Subscription failed";
					}
					// Hands the payload to the service, which leads to the finished event that
					// reports the result to the SaaS registry.
					context.getService().finishAsyncSubscribe(callbackPayload);
				});
			} else {
				// MTXS disabled
				context.setResult(subscriber.subscribe(context.getTenantId(),
						context.getSubscriptionPayload(), getBearerAuthorizationHeader(),
						context.getSaasRegistryCallbackUrl(),
						getOwnSubscriptionCallbackEndpoint()));
			}

		} catch (InternalError e) {
			// Only failures raised on the request thread arrive here, meaning the non-mtxs branch
			// or the scheduling step.
			throw new ErrorStatusException(CdsErrorStatuses.SUBSCRIPTION_FAILED,
					context.getTenantId(), e);
		} catch (ParameterError e) {
			throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onSubscribeAsyncFinished(MtAsyncSubscribeFinishedEventContext context) {
		try {
			if (mtxs) {
				// Success is true only when the status equals SUCCEEDED; the application URL and
				// the registry callback URL come from the payload built in onSubscribeAsync.
				SidecarSubscribeCallBackPayload callbackPayload = context.getCallbackPayload();
				subscriber.callSaasRegistry(callbackPayload.status.equals(SUCCEEDED),
						callbackPayload.message,
						callbackPayload.saasRequestPayload._applicationUrlFromJava_,
						callbackPayload.saasCallbackUrl);
			} else {
				// MTXS disabled
				subscriber.subscribeCallback(getBearerAuthorizationHeader(),
						context.getCallbackPayload());
			}

			// Reached only after the report to the registry returned without an exception.
			context.setCompleted();

		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.SUBSCRIBE_CALLBACK_FAILED,
					context.getCallbackPayload().tenantId, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onUnsubscribeAsync(MtAsyncUnsubscribeEventContext context) {
		try {
			// Same rule as the synchronous path: a null delete flag skips the deletion.
			if ((context.getDelete() != null) && (context.getDelete())) {
				log.info("Deleting subscription of tenant '{}'", context.getTenantId());

				if (mtxs) {
					// The request returns immediately, and the result is reported later through
					// finishAsyncUnsubscribe.
					ExecutorUtils.runAsynchronously(runtime, () -> {
						SidecarUnSubscribeCallBackPayload callbackPayload = new SidecarUnSubscribeCallBackPayload();
						callbackPayload.tenantId = context.getTenantId();
						callbackPayload.saasRequestPayload = new SidecarUnSubscriptionPayload(
								context.getDeletePayload());
						callbackPayload.saasCallbackUrl = context.getSaasRegistryCallbackUrl();
						try {
							// Uses the synchronous unsubscribe; the asynchronous behaviour comes
							// only from running it in this task.
							subscriber.unsubscribe(context.getTenantId(),
									context.getDeletePayload(), getBearerAuthorizationHeader());
							// Set only when unsubscribe returned normally.
							callbackPayload.status = SUCCEEDED;
							callbackPayload.message = "Removing subscription succeeded";
						} catch (Exception e) {
							log.warn("Asynchronous unsubscription of tenant '{}' failed",
									context.getTenantId(), e);
							// ensure completion at SaasRegistry side
							waitSomeTime(SAAS_REGISTRY_RACECOND_DURATION);
							callbackPayload.status = FAILED;
							callbackPayload.message = "Removing subscription failed";
						}
						// Called in both the success and the failure case, so the registry always
						// receives a result from this task.
						context.getService().finishAsyncUnsubscribe(callbackPayload);
					});
				} else {
					// MTXS disabled
					subscriber.unsubscribe(context.getTenantId(), context.getDeletePayload(),
							getBearerAuthorizationHeader(), context.getSaasRegistryCallbackUrl(),
							getOwnUnSubscriptionCallbackEndpoint());
				}
			} else {
				// Even when nothing is deleted, a SUCCEEDED result is still reported so that the
				// registry's asynchronous operation completes.
				log.info("Skipping subscription deletion of tenant '{}'", context.getTenantId());

				// report the skipped deletion to the SaaS registry asynchronously
				final SidecarUnSubscribeCallBackPayload callbackPayload = new SidecarUnSubscribeCallBackPayload();
				// Built on the request thread, so the task below only has to wait and send.
				callbackPayload.tenantId = context.getTenantId();
				callbackPayload.status = SUCCEEDED;
				callbackPayload.saasCallbackUrl = context.getSaasRegistryCallbackUrl();
				callbackPayload.saasRequestPayload = new SidecarUnSubscriptionPayload(
						context.getDeletePayload());
				// The ten-second wait runs off the request thread, so the request itself is not
				// delayed.
				ExecutorUtils.runAsynchronously(runtime, () -> {
					// ensure completion at SaasRegistry side
					waitSomeTime(SAAS_REGISTRY_RACECOND_DURATION);
					context.getService().finishAsyncUnsubscribe(callbackPayload);
				});
			}

			// Marks the event done before any background task has finished.
			context.setCompleted();

		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.UNSUBSCRIPTION_FAILED,
					context.getTenantId(), e);
		} catch (ParameterError e) {
			throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	@On
	@HandlerOrder(11000)
	protected void onUnsubscribeAsyncFinished(MtAsyncUnsubscribeFinishedEventContext context) {
		try {
			if (mtxs) {
				SidecarUnSubscribeCallBackPayload callbackPayload = context.getCallbackPayload();
				// No application URL applies to unsubscription, so an empty string is passed.
				subscriber.callSaasRegistry(callbackPayload.status.equals(SUCCEEDED),
						callbackPayload.message, "", callbackPayload.saasCallbackUrl);
			} else {
				// MTXS disabled
				subscriber.unsubscribeCallback(context.getCallbackPayload(),
						getBearerAuthorizationHeader());
			}

			context.setCompleted();
		} catch (InternalError e) {
			throw new ErrorStatusException(CdsErrorStatuses.UNSUBSCRIBE_CALLBACK_FAILED,
					context.getCallbackPayload().tenantId, e);
		} catch (AuthorityError e) {
			throw new ErrorStatusException(ErrorStatuses.FORBIDDEN, e);
		}
	}

	/**
	 * Returns null when there is no authentication info or it is not a JWT. A token "abc" becomes
	 * "Bearer abc", a token already starting with "Bearer " is returned unchanged, and a null
	 * token returns null.
	 */
	private String getBearerAuthorizationHeader() {
		AuthenticationInfo authenticationInfo = runtime.getProvidedAuthenticationInfo();
		if ((authenticationInfo != null)
				&& authenticationInfo.is(JwtTokenAuthenticationInfo.class)) {
			JwtTokenAuthenticationInfo accessToken = authenticationInfo
					.as(JwtTokenAuthenticationInfo.class);
			String jwt = accessToken.getToken();
			if(jwt != null && !jwt.startsWith("Bearer ")) {
				return "Bearer " + jwt;
			} else {				
				return jwt;
			}
		}
		return null;
	}

	// callback endpoint used when MTXS is disabled
	private String getOwnSubscriptionCallbackEndpoint() {
		// Used only when the Subscriber drives the callbacks itself, meaning mtxs is off.
		return getOwnCallbackEndpoint("/callbacks/subscribe");
	}

	// callback endpoint used when MTXS is disabled
	private String getOwnUnSubscriptionCallbackEndpoint() {
		return getOwnCallbackEndpoint("/callbacks/unsubscribe");
	}

	/**
	 * Concatenates the callback URL, the endpoint path and the suffix with no separators added, so
	 * the configured parts must supply their own slashes.
	 */
	private String getOwnCallbackEndpoint(String callbackType) {
		CdsProperties.MultiTenancy config = runtime.getEnvironment().getCdsProperties()
				.getMultiTenancy();
		String callbackUrl = config.getCallbackUrl();
		String endpoint = config.getEndpoint().getPath();
		return callbackUrl + endpoint + callbackType;
	}

	private String getAppUiUrl() {
		String url = runtime.getEnvironment().getCdsProperties().getMultiTenancy().getAppUi()
				.getUrl();
		return (url != null) ? url.replaceFirst("^http[s]?://", "") : url;
	}

	/**
	 * Interval and timeout come from the provisioning section of the configuration.
	 */
	private static PollingParameters getProvisioningPollingParameter(CdsProperties.MultiTenancy config) {
		return PollingParameters.Builder.create()
				.interval(config.getProvisioning().getPollingInterval())
				.timeout(config.getProvisioning().getPollingTimeout())
				.build();
	}

	/**
	 * Called only when mtxs is set; an empty or missing provisioning URL stops construction with
	 * NO_PROVISIONINGSERVICE_URL.
	 */
	private ProvisioningServiceSpecification getProvisioningServiceSpecification(CdsProperties.MultiTenancy mtConfig) {
		String url = mtUtils.getProvisioningServiceUrl();
		if (StringUtils.isEmpty(url)) {
			throw new ErrorStatusException(CdsErrorStatuses.NO_PROVISIONINGSERVICE_URL);
		}

		final ClientCredentialJwtReader jwtReader = dynamicModelUtils
				.createClientCredentialJwtReader();
		// Without a JWT reader, requests to the provisioning service are sent with
		// Authenticator.NONE.
		final Authenticator jwtAccess = jwtReader != null
				? new ClientCredentialJwtAccess(jwtReader)
				: Authenticator.NONE;

		ProvisioningServiceSpecification provisioningServiceSpecification = ProvisioningServiceSpecification.Builder.create()
				.authenticator(jwtAccess).url(url)
				.resilienceConfig(dynamicModelUtils.getResilienceConfig())
				.polling(getProvisioningPollingParameter(mtConfig)).build();

		return provisioningServiceSpecification;
	}

	/**
	 * On interruption the wait ends early and the thread's interrupt flag is set again, so callers
	 * still see the interruption.
	 */
	private static void waitSomeTime(Duration waitTime) {
		try {
			Thread.sleep(waitTime.toMillis());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
