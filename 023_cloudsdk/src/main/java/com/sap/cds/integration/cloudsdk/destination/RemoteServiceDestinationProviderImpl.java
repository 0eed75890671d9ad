/*
 * Resolves an HTTP destination for a remote-service configuration by trying three sources in
 * order: inline destination properties, a named service binding, and a lookup by destination name
 * through DestinationAccessor. Binding-based destinations are built with the service binding
 * loader chain and kept in a concurrent map. These include the ones a looked-up destination
 * redirects to IAS through a dependency property. Each cache key pairs a caller-chosen key with
 * the on-behalf-of mode derived from the current request user. This class does not cache the
 * inline-properties and plain-lookup results.
 */
package com.sap.cds.integration.cloudsdk.destination;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.IdentityUtils;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.sdk.cloudplatform.connectivity.BtpServiceOptions;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultHttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationAccessor;
import com.sap.cloud.sdk.cloudplatform.connectivity.DestinationOptions;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.OnBehalfOf;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;
import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class RemoteServiceDestinationProviderImpl implements RemoteServiceDestinationProvider {

	private static final String IAS_DEPENDENCY_OPTION = "ias-dependency-name";
	/**
	 * Read from a looked-up destination, whereas IAS_DEPENDENCY_OPTION is read from the binding
	 * options of the configuration.
	 */
	private static final String IAS_DEPENDENCY_DESTINATION_PROPERTY = "cloudsdk.ias-dependency-name";

	/**
	 * The first key element is the remote service name on the binding path or the looked-up
	 * HttpDestination on the IAS path. Nothing in this class removes entries.
	 */
	private Map<Pair<Object, OnBehalfOf>, HttpDestination> destinations = new ConcurrentHashMap<>();
	
	private final CdsRuntime runtime;

	public RemoteServiceDestinationProviderImpl(CdsRuntime runtime) {
		this.runtime = runtime;
	}

	/**
	 * Initializes a {@link HttpDestination} for the given {@link CdsProperties.Remote.RemoteServiceConfig}.
	 * Destinations based on service bindings are cached per key and on-behalf-of mode.
	 */
	@Override
	public HttpDestination get(CdsProperties.Remote.RemoteServiceConfig remoteServiceConfig) {
		return initHttpDestination(remoteServiceConfig);
	}

	HttpDestination initHttpDestination(CdsProperties.Remote.RemoteServiceConfig remoteServiceConfig) {
		// Any inline property makes the destination self-contained, so binding and name settings
		// are then ignored.
		if (!remoteServiceConfig.getDestination().getProperties().isEmpty()) {
			return DefaultHttpDestination.fromMap(remoteServiceConfig.getDestination().getProperties()).build();
		}
		// The cache key is the remote service name, not the binding name, so two services sharing
		// one binding get separate entries.
		if (!StringUtils.isEmpty(remoteServiceConfig.getBinding().getName())) {
			String name = remoteServiceConfig.getName();
			CdsProperties.Remote.RemoteServiceConfig.Binding binding = remoteServiceConfig.getBinding();
			String onBehalfOf = binding.getOnBehalfOf();

			// Runs only on a cache miss. It yields null when no binding carries the configured
			// name; unnamed bindings are skipped.
			Supplier<ServiceBinding> serviceBindingProvider = () -> {
				return runtime.getEnvironment().getServiceBindings()
						.filter(b -> binding.getName().equals(b.getName().orElse(null)))
						.findFirst()
						.orElse(null);
			};
			// The options consumer maps the "url" binding option to the target URI and the IAS
			// dependency option to the IAS application name. Options that are absent add nothing.
			return retrieveOrInitBindingBasedDestination(name, onBehalfOf, serviceBindingProvider,
					runtime, b -> {
						String url = (String) binding.getOptions().get("url");
						if (url != null) {
							b.withOption(BtpServiceOptions.AuthenticationServiceOptions.withTargetUri(url));
						}
						String iasDependency = (String) binding.getOptions().get(IAS_DEPENDENCY_OPTION);
						if (iasDependency != null) {
							b.withOption(BtpServiceOptions.IasOptions.withApplicationName(iasDependency));
						}
		});
		}

		CdsProperties.Remote.RemoteServiceConfig.Destination destination = remoteServiceConfig.getDestination();
		DestinationOptions.Builder builder = DestinationOptions.builder();
		// Null or empty strategies leave the parameter unset, so the loader's own defaults apply.
		if (!StringUtils.isEmpty(destination.getRetrievalStrategy())) {
			builder.parameter(
					"scp.cf.destinationRetrievalStrategy", destination.getRetrievalStrategy());
		}
		if (!StringUtils.isEmpty(destination.getTokenExchangeStrategy())) {
			builder.parameter(
					"scp.cf.destinationTokenExchangeStrategy", destination.getTokenExchangeStrategy());
		}
		HttpDestination httpDestination = DestinationAccessor.getLoader()
				.tryGetDestination(destination.getName(), builder.build())
				.getOrElseThrow(
						failure -> {
							// Access exceptions pass through unchanged, and any other failure is
							// wrapped with the destination name for context.
							if (failure instanceof DestinationAccessException daex) {
								throw daex;
							}
							throw new DestinationAccessException("Failed to get destination with name '" + destination.getName() + "'.", failure);
						})
				.asHttp();

		// When the looked-up destination names an IAS dependency, it is replaced by a destination
		// built from the first IAS binding, aimed at the looked-up destination's URI.
		if (httpDestination.get(IAS_DEPENDENCY_DESTINATION_PROPERTY).isDefined()) {
			Supplier<ServiceBinding> bindingProvider = () -> {
				// This runs only on a cache miss, and it throws NO_SERVICE_BINDING if there is no
				// IAS binding.
				return (ServiceBinding) new IdentityUtils(runtime).getIasServiceBindings().stream().findFirst()
						.orElseThrow(() -> new ErrorStatusException(CdsErrorStatuses.NO_SERVICE_BINDING, "IAS"));
			};
			// Keyed by the destination object, so cache hits rely on its equals and hashCode.
			return retrieveOrInitBindingBasedDestination(httpDestination, "currentUser", bindingProvider,
					runtime, b -> {
						b.withOption(BtpServiceOptions.IasOptions.withApplicationName((String) httpDestination.get(IAS_DEPENDENCY_DESTINATION_PROPERTY).get()));
						b.withOption(BtpServiceOptions.AuthenticationServiceOptions.withTargetUri(httpDestination.getUri()));
					});
		}
		return httpDestination;
	}

	private HttpDestination retrieveOrInitBindingBasedDestination(Object key, String onBehalfOf,
			Supplier<ServiceBinding> bindingProvider,
			CdsRuntime runtime, Consumer<ServiceBindingDestinationOptions.Builder> consumer) {

		// Needs an active RequestContext, because the user decides the mode and therefore the
		// cache entry.
		UserInfo userInfo = RequestContext.getCurrent(runtime).getUserInfo();
		// Take a "currentUser" service: an authenticated non-system user gives
		// NAMED_USER_CURRENT_TENANT, while an anonymous or system user falls back to
		// TECHNICAL_USER_CURRENT_TENANT. "systemUserProvider" gives TECHNICAL_USER_PROVIDER, and
		// null or any other value gives TECHNICAL_USER_CURRENT_TENANT.
		OnBehalfOf effectiveOnBehalf = "currentUser".equals(onBehalfOf) && userInfo.isAuthenticated() && !userInfo.isSystemUser()
				? OnBehalfOf.NAMED_USER_CURRENT_TENANT
				: "systemUserProvider".equals(onBehalfOf)
					? OnBehalfOf.TECHNICAL_USER_PROVIDER
					: OnBehalfOf.TECHNICAL_USER_CURRENT_TENANT;		

		Pair<Object, OnBehalfOf> cacheKey = Pair.of(key, effectiveOnBehalf);

		// The binding lookup and loader run only on a miss. If they throw, ConcurrentHashMap
		// stores no entry, so the next call retries.
		return destinations.computeIfAbsent(cacheKey, k -> {
			ServiceBindingDestinationOptions.Builder builder = ServiceBindingDestinationOptions.forService(bindingProvider.get()).onBehalfOf(effectiveOnBehalf);
			// Runs after onBehalfOf is set, so the consumer only adds options on top of the chosen
			// mode.
			consumer.accept(builder);
			return ServiceBindingDestinationLoader.defaultLoaderChain().getDestination(builder.build());
		});
	}
}
