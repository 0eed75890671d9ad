/*
 * Implements the audit client's Communicator by POSTing JSON messages over HTTP with the Cloud
 * SDK. The constructor validates the binding and derives the auth mode and service URL, and for
 * OAuth2 it reads the uaa settings. It then builds a resilience configuration with retries and a
 * timeout, plus one destination: OAuth2 through the default loader chain, or basic with user and
 * password. That destination is wrapped in an HttpClientProvider. send takes a client from the
 * provider on every call, accepts 200, 201 and 204, and wraps all failures of the call into
 * AuditLogWriteException.
 */
package com.sap.cds.feature.auditlog.v2;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.integration.cloudsdk.destination.HttpClientProvider;
import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultHttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultOAuth2PropertySupplier;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;
import com.sap.cloud.sdk.cloudplatform.connectivity.OAuth2ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.OnBehalfOf;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceConfiguration;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceDecorator;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceIsolationMode;
import com.sap.cloud.sdk.cloudplatform.security.BasicCredentials;

import java.time.Duration;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Is the communication channel to the audit log server. It uses the Cloud SDK HttpClient to
 * communicate with the service.
 */

@SuppressWarnings("exports")
public class CloudSdkCommunicator implements Communicator {

	private static final Logger logger = LoggerFactory.getLogger(CloudSdkCommunicator.class);
	/**
	 * Passed as the retry count of the resilience configuration.
	 */
	private static final int NUMBER_RETRIES = 3;
	private static final Duration TIMEOUT_DURATION;
	/**
	 * Serves as the resilience configuration name, as the basic destination's name, and as the
	 * service name matched in the static property supplier registration.
	 */
	private static final String RESILIENCE_CONFIG_NAME = "auditlog";

	private final ResilienceConfiguration resilienceConfig;
	private final String serviceUrl;
	private final ServiceBinding binding;
	private final boolean oAuth2;
	private final HttpClientProvider clientProvider;

	/**
	 * The three uaa-derived fields are set only for OAuth2 bindings; in basic mode they stay null
	 * and false.
	 */
	private String uaaDomain;
	private boolean isX509;
	private String clientId;

	static {
		// Runs once when the class loads, before any constructor calls the default loader chain,
		// so OAuth2 destinations can be built for bindings matching the audit log service name.
		OAuth2ServiceBindingDestinationLoader.registerPropertySupplier(
				options -> ServiceBindingUtils.matches(options.getServiceBinding(), RESILIENCE_CONFIG_NAME),
				DefaultOAuth2PropertySupplier::new);

		// 30000 ms, that is 30 seconds per call under the time limiter.
		TIMEOUT_DURATION = Duration.ofMillis(30000);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected CloudSdkCommunicator(ServiceBinding binding, CdsRuntime runtime) {
		AuditLogV2Utils.validateBinding(binding);
		oAuth2 = AuditLogV2Utils.isOAuth2BasedServicePlan(binding);
		serviceUrl = AuditLogV2Utils.getServiceUrl(binding.getCredentials(), oAuth2);

		if (oAuth2) {
			// In OAuth2 mode the credentials must contain a "uaa" map, because the following lines
			// read from it directly.
			final Map<String, Object> uaa = (Map<String, Object>) binding.getCredentials().get("uaa");
			uaaDomain = (String) uaa.get("uaadomain");
			// Only the exact value "x509" counts; any other or absent credential type means false.
			isX509 = "x509".equals(uaa.get("credential-type"));
			clientId = (String) uaa.get("clientid");
		}

		this.binding = binding;

		CdsProperties.ConnectionPool connectionPoolConfig = runtime.getEnvironment().getCdsProperties().getAuditLog()
				.getConnectionPool();

		// Here the combinePools setting only changes the log line; the whole pool configuration
		// goes to HttpClientProvider.
		if (connectionPoolConfig.getCombinePools().isEnabled()) {
			logger.debug("Initializing Audit Log communicator with a global connection pool.");
		} else {
			logger.debug("Initializing Audit Log communicator with tenant-specific connection pools.");
		}

		resilienceConfig = ResilienceConfiguration.empty(RESILIENCE_CONFIG_NAME);
		// No isolation means retries and the timeout apply to the call without keying it by tenant
		// or user.
		resilienceConfig.isolationMode(ResilienceIsolationMode.NO_ISOLATION);
		resilienceConfig.timeLimiterConfiguration(ResilienceConfiguration.TimeLimiterConfiguration.of()
				.timeoutDuration(TIMEOUT_DURATION));
		resilienceConfig
				.retryConfiguration(ResilienceConfiguration.RetryConfiguration.of(NUMBER_RETRIES));

		final HttpDestination destination;

		if (oAuth2) {
			logger.debug("Creating HttpClient for AuditLog Service with OAuth2 Authentication");
			// The destination is resolved once, here, for the technical user of the current
			// tenant.
			destination = ServiceBindingDestinationLoader.defaultLoaderChain()
					.getDestination(ServiceBindingDestinationOptions.forService(binding)
							.onBehalfOf(OnBehalfOf.TECHNICAL_USER_CURRENT_TENANT).build());
		} else {
			logger.debug("Creating HttpClient for AuditLog Service with Basic Authentication");
			final Map<String, Object> credentials = binding.getCredentials();
			final BasicCredentials basic = new BasicCredentials((String) credentials.get("user"),
					(String) credentials.get("password"));
			// The basic destination targets the service URL derived from the binding and is named
			// after the audit log service.
			destination = DefaultHttpDestination.builder(serviceUrl).name(RESILIENCE_CONFIG_NAME)
					.basicCredentials(basic).build();
		}

		clientProvider = new HttpClientProvider(destination, connectionPoolConfig, runtime);
	}

	@Override
	public String send(String message, String endpoint, String subscriberTokenIssuer)
			throws AuditLogNotAvailableException, AuditLogWriteException, UnsupportedOperationException {
		logger.debug("Sending request to audit log service");

		// The client is obtained on every send, so the provider can supply a pooled client at call
		// time.
		final HttpClient httpClient = determineHttpClient();

		final HttpPost request = new HttpPost(endpoint);
		final StringEntity params = new StringEntity(message, ContentType.APPLICATION_JSON);
		request.setEntity(params);

		try {
			// The callable runs under the resilience configuration, so IO errors and the
			// unexpected-status exception are subject to retry and the timeout. The StringEntity
			// is repeatable, so the same request can be sent again.
			return ResilienceDecorator.executeCallable(() -> {
				final HttpResponse response = httpClient.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED
						|| statusCode == HttpStatus.SC_NO_CONTENT) {
					// A 204 response normally has no entity, so null is returned.
					final String resultBody = response.getEntity() != null
							? EntityUtils.toString(response.getEntity())
							: null;
					if (logger.isDebugEnabled()) {
						logger.debug("Request to Audit Log service sent successfully");
					}
					return resultBody;
				} else {
					// The body is consumed before throwing so the connection can go back to the
					// pool.
					EntityUtils.consume(response.getEntity());
					throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_UNEXPECTED_HTTP_STATUS, statusCode);
				}
			} , resilienceConfig);
		} catch (Exception e) {
			// Every exception from the resilient call, including the status exception, surfaces as
			// AuditLogWriteException.
			throw new AuditLogWriteException("Exception while calling to Audit Log service", e);
		}
	}

	@Override
	public String getServiceUrl() {
		return serviceUrl;
	}

	@Override
	public String getServicePlan() {
		// Read from the binding on each call; null when the binding has no plan.
		return binding.getServicePlan().orElse(null);
	}

	@Override
	public String getUaaDomain() {
		return uaaDomain;
	}

	@Override
	public boolean isX509CredentialType() throws AuditLogWriteException {
		return isX509;
	}

	/**
	 * Delegates to the provider; package-visible so that tests can replace the client.
	 */
	@VisibleForTesting
	HttpClient determineHttpClient() {
		return clientProvider.get();
	}

	@Override
	public String getClientId() {
		return clientId;
	}

}
