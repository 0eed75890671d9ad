/*
 * Reads subscribed tenants from the subscription manager service over REST and sends callback
 * requests to it. The static block registers an OAuth2 property supplier so that destinations for
 * this service's bindings take their base URI from the binding credential
 * `subscription_manager_url`. Callers locate the binding with `findBinding` and pass it to the
 * constructor. `getSubscribedTenants` then pages through the subscriptions endpoint 500 entries at
 * a time, keeps tenants whose state is SUBSCRIBED or UPDATE_FAILED, and converts each one with
 * `toTenantInfo`.
 */
package com.sap.cds.feature.mt;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Objects;
import com.sap.cds.Struct;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClient;
import com.sap.cds.services.mt.SmsCallback;
import com.sap.cds.services.mt.TenantInfo;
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

public class SmsClient extends JsonRestClient {
  private static final Logger logger = LoggerFactory.getLogger(SmsClient.class);

  private static final int PAGE_SIZE = 500;

  private static final String SMS = "subscription-manager";

  public static final String BINDING_URL_KEY = "subscription_manager_url";
  public static final String SUBSCRIPTIONS_PATH = "/subscription-manager/v1/subscriptions";
  public static final String SUBSCRIPTION_STATE = "subscriptionState";

  private static final String KEY_SUBSCRIBER = "subscriber";
  private static final String KEY_ZONE_ID = "zoneId";
  private static final String KEY_APP_TID = "app_tid";
  private static final String KEY_SUBACCOUNT_SUBDOMAIN = "subaccountSubdomain";

  static {
    // Runs once at class load, before any instance exists, so the destination built in the
    // constructor resolves its service URI through `OAuth2Supplier` and not through the default
    // lookup.
    OAuth2ServiceBindingDestinationLoader.registerPropertySupplier(
        ServiceIdentifier.of(SMS), OAuth2Supplier::new);
  }

  private static class OAuth2Supplier extends DefaultOAuth2PropertySupplier {

    public OAuth2Supplier(ServiceBindingDestinationOptions options) {
      super(options, Collections.emptyList());
    }

    @Override
    public URI getServiceUri() {
      // The base URI comes from the binding credential named by `BINDING_URL_KEY`, which must be
      // present.
      return getCredentialOrThrow(URI.class, BINDING_URL_KEY);
    }
  }

  /**
   * Finds the service binding for the subscription-manager.
   *
   * @param runtime the cds runtime
   * @return the subscription manager service binding
   */
  public static Optional<ServiceBinding> findBinding(CdsRuntime runtime) {
    // Returns the first binding in stream order that matches the service name, or an empty
    // Optional when none matches.
    return runtime
        .getEnvironment()
        .getServiceBindings()
        .filter(b -> ServiceBindingUtils.matches(b, null, SMS))
        .findFirst();
  }

  /**
   * The tenant map must contain a `subscriber` map. The tenant id is its `app_tid`, falling back
   * to `zoneId` when `app_tid` is absent or null: subscriber {zoneId: "z1"} gives tenant "z1". The
   * subdomain is `subaccountSubdomain`, possibly null.
   */
  public static TenantInfo toTenantInfo(Map<String, Object> tenant) {
    TenantInfo info = Struct.access(tenant).as(TenantInfo.class);

    @SuppressWarnings("unchecked")
    Map<String, Object> subscriber = (Map<String, Object>) info.get(KEY_SUBSCRIBER);
    String tenantId = (String) subscriber.get(KEY_APP_TID);
    if (tenantId == null) {
      tenantId = (String) subscriber.get(KEY_ZONE_ID);
    }
    info.setTenant(tenantId);
    String subdomain = (String) subscriber.get(KEY_SUBACCOUNT_SUBDOMAIN);
    info.setSubdomain(subdomain);

    return info;
  }

  /**
   * Requests are made on behalf of the provider's technical user, not the current caller.
   */
  public SmsClient(ServiceBinding binding) {
    super(
        ServiceBindingDestinationOptions.forService(binding)
            .onBehalfOf(OnBehalfOf.TECHNICAL_USER_PROVIDER)
            .build());
  }

  public void callBackSms(SmsCallback payload, String callbackUrl) throws IOException {
    // The payload is serialized to a JSON object with the inherited mapper and PUT to the given
    // callback URL.
    ObjectNode body = mapper.convertValue(payload, ObjectNode.class);
    logger.debug("Calling subscription manager");
    putRequestWithOnlyResponseCode(callbackUrl, body);
  }

  /**
   * Takes an operator that filters and applies already the changes to the object
   * @param filter the filter applied to each tenant in the result list
   * @return the list of tenants that fulfill the filter
   * @throws IOException
   */
  public List<TenantInfo> getSubscribedTenants(UnaryOperator<TenantInfo> filter) throws IOException {
    boolean morePages = true;
    // `skip` advances by `PAGE_SIZE` per loop, so it also yields the page number for logging: skip
    // 500 is page 2.
    int skip = 0; // first page starts at 0
    List<TenantInfo> result = new ArrayList<>();

    while (morePages) {
      logger.debug(
          "Retrieving page {} of all tenants metadata from the Subscription Manager Service",
          skip / PAGE_SIZE + 1);
      String paginatedUrlPath = paginatedUrl(SUBSCRIPTIONS_PATH, skip);
      JsonNode jsonResponse = getRequest(paginatedUrlPath);
      ArrayNode resp = getNode(jsonResponse, "subscriptions");
      // some APIs are paginated, but work also without pagination - then this property will be
      // missing in the response
      BooleanNode morePagesResp = getNode(jsonResponse, "morePages");
      // Only SUBSCRIBED and UPDATE_FAILED count. An entry without `subscriptionState` has a null
      // state and is skipped. Whatever the operator returns is what gets added.
      resp.forEach(
          tenant -> {
            String state =
                (tenant.get(SUBSCRIPTION_STATE) != null)
                    ? tenant.get(SUBSCRIPTION_STATE).asText()
                    : null;
            if (Objects.equal(state, "SUBSCRIBED") || Objects.equal(state, "UPDATE_FAILED")) {
              TenantInfo tenantInfo = SmsClient.toTenantInfo(mapper.convertValue(tenant, new TypeReference<Map<String, Object>>() {}));
              if (filter != null) {
                tenantInfo = filter.apply(tenantInfo);
              }
              result.add(tenantInfo);
            }
          });
      // Stops when `morePages` is absent or false, so an unpaginated response ends the loop after
      // the first request.
      morePages = morePagesResp != null && morePagesResp.booleanValue();
      skip += PAGE_SIZE;
      logger.debug(
          "More tenants metadata from the Subscription Manager Service available: {}",
          morePages ? "yes" : "no");
    }
    return result;
  }

  /**
   * Ask subscription manager for subscribed tenants.
   *
   * @return List of tenants
   * @throws IOException
   */
  public List<TenantInfo> getSubscribedTenants() throws IOException {
    return getSubscribedTenants(null);
  }

  private static String paginatedUrl(String urlPath, int skip) {
    // Joins with "&" if the path already has a query. For the subscriptions path and skip 500 the
    // result is "/subscription-manager/v1/subscriptions?$skip=500&$top=500".
    String url = urlPath + (urlPath.contains("?") ? "&" : "?");
    url = url + "$skip=" + skip + "&$top=" + PAGE_SIZE;
    return url;
  }

  @SuppressWarnings("unchecked")
  private static <N> N getNode(JsonNode jsonResponse, String keyName) {
    // Returns null for a missing key. The cast is unchecked, so a node of another type fails with
    // ClassCastException where the caller assigns it.
    return (N) jsonResponse.get(keyName);
  }
}
