/*
 * Static helpers for the subscription code: tenant-id validation, a sleep that keeps the interrupt
 * status, an application URL derived from a subscription payload, the provisioning payload for the
 * service manager, and a wrapper that serializes a value to JSON only when printed. Validation
 * combines the technical-container filter with SECURE_CHARS. getApplicationUrl falls back to
 * UiUrlCreator when neither exit supplies a URL.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.json.Cloner;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

public class Tools {

    /**
     * Anchored pattern: the whole string must be one or more letters, digits, underscores or
     * hyphens, so an empty string fails.
     */
    public static final String SECURE_CHARS = "^[_a-zA-Z0-9\\-]+$";
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private static final String TENANT_SUCCESSFULLY_SUBSCRIBED_NO_APPLICATION_URL_PROVIDED = "tenant successfully subscribed - no application URL provided";
    /**
     * Top-level payload key under which getProvisioningServicePayload nests the service-manager
     * parameters.
     */
    public static final String ADDITIONAL_INFO_FOR_SM = "_";

    private Tools () {
    }

    // Rejects ids of the technical containers and ids with forbidden characters.
    public static void checkExternalTenantId(String tenantId) throws ParameterError {
        // The container check runs before the character check, so an id failing both gets the
        // container message.
        if (!FilterTenants.realTenants().test(tenantId)) {
            throw new ParameterError("Tenant Id is identical to a technical container");
        }
        checkTenantIdCharacters(tenantId);
    }

    public static void checkExternalTenantIds(List<String> tenantIds) throws ParameterError {
        // Stops at the first invalid id by throwing its ParameterError.
        for (String tenantId : tenantIds) {
            checkExternalTenantId(tenantId);
        }
    }

    public static void checkTenantIdCharacters(String tenantId) throws ParameterError {
        if (!tenantId.matches(SECURE_CHARS))
            throw new ParameterError("Tenant id contains forbidden characters");
    }

    public static void waitSomeTime(Duration waitTime) {
        try {
            Thread.sleep(waitTime.toMillis());
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing: the wait ends early and the caller
            // can still detect the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns either a URL or a fixed success message, so the result is never null or blank.
     */
    public static String getApplicationUrl(SubscriptionPayload subscriptionPayload,
                                           Supplier<URL> urlSupplier, Function<SubscriptionPayload, URL> urlFunction, String baseUiUrl,
                                           String urlSeparator) throws InternalError {
        if (subscriptionPayload == null) {
            return TENANT_SUCCESSFULLY_SUBSCRIBED_NO_APPLICATION_URL_PROVIDED;
        }

        SubscriptionPayloadAccess access = SubscriptionPayloadAccess.create(subscriptionPayload.getMap());
        // No subdomain means no URL, and the exits are not consulted at all.
        if (StringUtils.isBlank(access.getSubDomain())) {
            return TENANT_SUCCESSFULLY_SUBSCRIBED_NO_APPLICATION_URL_PROVIDED;
        }

        URL url = urlSupplier.get();
        if (url == null) {
            // The function receives the output of Cloner.clone rather than the caller's payload
            // object.
            final SubscriptionPayload cloned = Cloner.clone(subscriptionPayload);
            url = urlFunction.apply(cloned);
        }
        String urlString = (url != null) ? url.toExternalForm() : null;
        // Here UiUrlCreator may throw InternalError if exactly one of baseUiUrl and urlSeparator
        // is set; if both are blank it returns an empty string, which the check below replaces
        // with the message.
        if (urlString == null) {
            // Last resort, try to construct the UI url
            urlString = UiUrlCreator.createUrl(access.getSubDomain(),
                                               baseUiUrl,
                                               urlSeparator);
        }
        if (StringUtils.isBlank(urlString)) {
            urlString = TENANT_SUCCESSFULLY_SUBSCRIBED_NO_APPLICATION_URL_PROVIDED;
        }
        return urlString;
    }

    /*
     * enriches a copy of the subscription payload with the provisioning and
     * binding parameters for the service manager
     */
    public static Map<String, Object> getProvisioningServicePayload(SubscriptionPayload subscriptionPayload,
                    ServiceCreateOptions serviceCreateOptions) {
        // Starts from a shallow copy of the payload's top-level entries, so nested maps stay
        // shared with the subscription payload; an existing _ entry is replaced when parameters
        // are added.
        Map<String, Object> provisioningPayload = new HashMap<>();
        provisioningPayload.putAll(subscriptionPayload.getMap());
        boolean hasProvisioningParameters = false;
        boolean hasBindingParameters = false;
        // A null options object, or parameter maps that are null or empty, leave the copy without
        // the _ entry.
        if (serviceCreateOptions != null) {
            if (serviceCreateOptions.getProvisioningParameters() != null && !serviceCreateOptions.getProvisioningParameters().isEmpty()) {
                hasProvisioningParameters = true;
            }
            if (serviceCreateOptions.getBindingParameters() != null && !serviceCreateOptions.getBindingParameters().isEmpty()) {
                hasBindingParameters = true;
            }
        }
        // Example: provisioning parameters {a=1} and no binding parameters give _ -> {hdi ->
        // {create -> {a=1}}}; with binding parameters {b=2} as well, hdi also holds bind -> {b=2}.
        if (hasProvisioningParameters || hasBindingParameters) {
            HashMap<String, Object> parameters = new HashMap<>();
            HashMap<String, Object> sm = new HashMap<>();
            provisioningPayload.put(ADDITIONAL_INFO_FOR_SM, sm);
            sm.put("hdi", parameters);
            if (hasProvisioningParameters) {
                parameters.put("create", serviceCreateOptions.getProvisioningParameters());
            }
            if (hasBindingParameters) {
                parameters.put("bind", serviceCreateOptions.getBindingParameters());
            }
        }
        return provisioningPayload;
    }

    /**
     * Returns an object whose toString calls the supplier and serializes its value each time, so
     * the work happens only when the object is printed.
     */
    public static Object lazyJson(Supplier<Object> callable) {
        return new Object() {

            @Override
            public String toString() {
                // A null supplier prints a fixed JSON object whose value is the string null, while
                // a null result or any exception prints an empty string.
                if (callable == null) {
                    return "{\n"
                           + "  \"value\": \"null\"\n"
                           + "}\n";
                } else {
                    try {
                        Object o = callable.get();
                        if (o == null) {
                            return "";
                        } else {
                            return objectMapper.writeValueAsString(o);
                        }
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
        };
    }
}
