// Stand-in for OAuth2ServiceBindingDestinationLoader of the cloud SDK: builds destinations for service
// bindings through registered OAuth2 property suppliers (last registration first); a binding that no
// supplier claims gets the default supplier if it holds OAuth2 client data, else a destination from its
// url/uri with Basic authentication when it has user and password.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceIdentifier;
import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceConfiguration.TimeLimiterConfiguration;
import com.sap.cloud.sdk.cloudplatform.security.BasicCredentials;

import io.vavr.control.Try;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

public class OAuth2ServiceBindingDestinationLoader implements ServiceBindingDestinationLoader {

	static final OAuth2ServiceBindingDestinationLoader INSTANCE = new OAuth2ServiceBindingDestinationLoader();

	private static final List<Registration> SUPPLIERS = new CopyOnWriteArrayList<>();

	private record Registration(Predicate<ServiceBindingDestinationOptions> matcher,
			Function<ServiceBindingDestinationOptions, ? extends OAuth2PropertySupplier> factory) {
	}

	public static void registerPropertySupplier(Predicate<ServiceBindingDestinationOptions> matcher,
			Function<ServiceBindingDestinationOptions, ? extends OAuth2PropertySupplier> factory) {
		SUPPLIERS.add(0, new Registration(matcher, factory));
	}

	public static void registerPropertySupplier(ServiceIdentifier service,
			Function<ServiceBindingDestinationOptions, ? extends OAuth2PropertySupplier> factory) {
		registerPropertySupplier(
				options -> options.getServiceBinding().getServiceIdentifier().map(service::equals).orElse(false),
				factory);
	}

	@Override
	public Try<HttpDestination> tryGetDestination(ServiceBindingDestinationOptions options) {
		return Try.of(() -> {
			for (Registration registration : SUPPLIERS) {
				if (registration.matcher().test(options)) {
					return oAuth2Destination(options, registration.factory().apply(options));
				}
			}
			// When no registered supplier matches, this stub falls back to the default supplier
			// and then to a plain or Basic-authenticated destination, unlike the cloud SDK's
			// loader, which returns a failed Try for a binding that has no registered property
			// supplier.
			DefaultOAuth2PropertySupplier fallback = new DefaultOAuth2PropertySupplier(options);
			if (fallback.isOAuth2Binding()) {
				return oAuth2Destination(options, fallback);
			}
			return plainDestination(options.getServiceBinding());
		});
	}

	private static HttpDestination oAuth2Destination(ServiceBindingDestinationOptions options,
			OAuth2PropertySupplier supplier) {
		if (!supplier.isOAuth2Binding()) {
			throw new DestinationAccessException("The service binding holds no OAuth2 client data");
		}
		TimeLimiterConfiguration timeout = options.getOption(OAuth2Options.TokenRetrievalTimeout.class).getOrNull();
		OAuth2HeaderProvider provider = new OAuth2HeaderProvider(supplier.getTokenUri(), supplier.getClientIdentity(),
				options.getOnBehalfOf(), supplier.getTokenRequestParameters(), timeout);
		DefaultHttpDestination.Builder builder = DefaultHttpDestination.builder(supplier.getServiceUri()).oAuth2(provider);
		options.getServiceBinding().getName().ifPresent(builder::name);
		return builder.build();
	}

	private static HttpDestination plainDestination(ServiceBinding binding) {
		Map<String, Object> credentials = binding.getCredentials();
		Object url = credentials.get("url") != null ? credentials.get("url") : credentials.get("uri");
		if (url == null) {
			throw new DestinationAccessException("Service binding " + binding.getName().orElse("(unnamed)")
					+ " names neither OAuth2 client data nor a URL");
		}
		DefaultHttpDestination.Builder builder = DefaultHttpDestination.builder(String.valueOf(url));
		binding.getName().ifPresent(builder::name);
		Object user = credentials.get("user") != null ? credentials.get("user") : credentials.get("username");
		if (user != null) {
			builder.basicCredentials(new BasicCredentials(String.valueOf(user), Objects.toString(credentials.get("password"), null)));
		}
		return builder.build();
	}
}
