/*
 * Reads the application's subscribed tenants from the SaaS registry REST API through an OAuth2
 * destination built from a saas-registry service binding. A static block registers a property
 * supplier taking the service URI from the saas_registry_url credential. The constructor picks the
 * application or service subscriptions path from the binding's plan. getSubscribedTenants walks
 * the paged results and keeps tenants in a subscribed or update-failed state; the TenantInfo
 * variant wraps those maps.
 */
package com.sap.cds.feature.mt;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.google.common.base.Objects;
import com.sap.cds.Struct;
import com.sap.cds.services.mt.TenantInfo;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClient;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceIdentifier;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultOAuth2PropertySupplier;
import com.sap.cloud.sdk.cloudplatform.connectivity.OAuth2ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.OnBehalfOf;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaasClient extends JsonRestClient {

	private static final Logger logger = LoggerFactory.getLogger(SaasClient.class);

	/*
	 * Paged result page size
	 */
	private static final int PAGE_SIZE = 500;

	private static final String TENANT_STATE = "state";
	private static final String KEY_TENANT_ID = "consumerTenantId";
	private static final String SAAS_REGISTRY = "saas-registry";
	private static final String SAAS_MANAGER_BASE = "/saas-manager/v1/";

	private static final String APPLICATION_TENANTS_PATH = SAAS_MANAGER_BASE + "application/subscriptions";
	/**
	 * This path already has a query string, which is why paginatedUrl appends to it with an
	 * ampersand.
	 */
	private static final String SERVICE_TENANTS_PATH = SAAS_MANAGER_BASE + "service/subscriptions?includeIndirectSubscriptions=true";

	private final String urlPath;

	static {
		// Runs once at class load, before any constructor builds a destination for a saas-registry
		// binding.
		OAuth2ServiceBindingDestinationLoader.registerPropertySupplier(ServiceIdentifier.of(SAAS_REGISTRY), SaasClient.OAuth2Supplier::new);
	}

	private static class OAuth2Supplier extends DefaultOAuth2PropertySupplier {
		public OAuth2Supplier(ServiceBindingDestinationOptions options) {
			super(options, Collections.emptyList());
		}

		/**
		 * The registry base URI is read from the saas_registry_url credential instead of a default
		 * credential key.
		 */
		public URI getServiceUri() { return getCredentialOrThrow(URI.class, "saas_registry_url"); }
	}

	public static Optional<ServiceBinding> findBinding(CdsRuntime runtime) {
		// First binding whose service is saas-registry, or empty when none is bound.
		return runtime.getEnvironment().getServiceBindings().filter(b -> ServiceBindingUtils.matches(b, null, SAAS_REGISTRY)).findFirst();
	}

	public SaasClient(ServiceBinding binding) {
		// Requests are sent as the provider's technical user.
		super(ServiceBindingDestinationOptions.forService(binding).onBehalfOf(OnBehalfOf.TECHNICAL_USER_PROVIDER).build());
		// fetch the plan information
		urlPath = "service".equals(binding.getServicePlan().orElse(null)) ? SERVICE_TENANTS_PATH : APPLICATION_TENANTS_PATH;
	}

	/**
	 * Retrieves all relevant tenants (tenant metadata) from the SaaS registry, supporting pagination
	 * to receive the complete results.
	 *
	 * @return List containing all active tenants
	 * @throws IOException
	 *           in case the network request fails
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getSubscribedTenants() throws IOException {
		logger.debug("Retrieving all tenants metadata from the SaaS registry");
		List<Map<String, Object>> result = new ArrayList<>();
		boolean morePages = true;

		// Starts at page 1 and stops after the first response whose morePages is absent or false.
		for (int page = 1; morePages; page++) {
			logger.debug("Retrieving page {} of all tenants metadata from the SaaS registry", page);
			String paginatedUrlPath = paginatedUrl(urlPath, page);
			JsonNode jsonResponse = getRequest(paginatedUrlPath);

			// getNode casts unchecked to the type of the receiving variable.
			ArrayNode resp = getNode(jsonResponse, "subscriptions");
			BooleanNode morePagesResp = getNode(jsonResponse, "morePages");
			resp.forEach(tenant -> {
				String state = tenant.get(TENANT_STATE) != null ? tenant.get(TENANT_STATE).asText() : null;
				// Only SUBSCRIBED and UPDATE_FAILED are kept; tenants with no state or another
				// state are dropped, and Objects.equal accepts the null state.
				if (Objects.equal(state, "SUBSCRIBED") || Objects.equal(state, "UPDATE_FAILED")) {
					result.add(mapper.convertValue(tenant, new TypeReference<Map<String, Object>>() {
					}));
				}
			});
			morePages = morePagesResp != null && morePagesResp.booleanValue();

			logger.debug("More tenants metadata from the SaaS registry available: {}", (morePages ? "yes" : "no"));
		}

		return result;
	}

	/**
	 * Retrieves all relevant tenants as {@link TenantInfo}, the tenant taken from "consumerTenantId", each passed
	 * through the filter.
	 *
	 * @return List containing all active tenants
	 * @throws IOException
	 *           in case the network request fails
	 */
	public List<TenantInfo> getSubscribedTenants(UnaryOperator<TenantInfo> filter) throws IOException {
		List<TenantInfo> result = new ArrayList<>();
		for (Map<String, Object> tenant : getSubscribedTenants()) {
			// The whole map is viewed as TenantInfo, then the tenant id is set from
			// consumerTenantId; a null filter passes each entry through unchanged.
			TenantInfo tenantInfo = Struct.access(tenant).as(TenantInfo.class);
			tenantInfo.setTenant((String) tenant.get(KEY_TENANT_ID));
			result.add(filter != null ? filter.apply(tenantInfo) : tenantInfo);
		}
		return result;
	}

	private String paginatedUrl(String urlPath, int page) {
		// Example: page 2 of the application path becomes
		// application/subscriptions?page=2&size=500, while the service path gets &page=2&size=500
		// after its existing query.
		String url = urlPath + (urlPath.contains("?") ? "&" : "?");
		url += "page=" + page + "&size=" + PAGE_SIZE;
		return url;
	}

	private <N extends JsonNode> N getNode(JsonNode jsonResponse, String keyName) {
		return (N) jsonResponse.get(keyName);
	}
}
