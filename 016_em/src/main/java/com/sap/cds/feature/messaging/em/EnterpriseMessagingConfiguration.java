/*
 * Parses a messaging service binding's credentials into a namespace, UAA credentials and three
 * endpoint URLs, and serves as the REST client configuration for the main messaging API. It also
 * hands out two small derived configurations for the management and REST endpoints. These take
 * their URL from the fields parsed here and ask this object for the current tenant. Parsing
 * happens once in the constructor, so later reads come from the fields set there.
 */
package com.sap.cds.feature.messaging.em;

import com.sap.cds.services.environment.ServiceBinding;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.rest.client.JsonRestClientConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reflects the Enterprise Messaging Configuration of an application.
 */
public class EnterpriseMessagingConfiguration implements JsonRestClientConfiguration {


    /**
     * Each entry in the "messaging" credentials list is compared with these values to pick its
     * URL, and the AMQP value is also what getProtocol reports.
     */
    private final static String amqpProtocol = "amqp10ws";
    private final static String restProtocol = "httprest";

    private final String name;
    private String namespace;
    private Map<String, Object> credentials;
    private Map<String, Object> uaaCredentials;
    private String apiUrl;
    private String managementApiUrl;
    private String restApiUrl;

    public EnterpriseMessagingConfiguration(ServiceBinding binding) {
        try {
            this.name = binding.getName();
            this.credentials = binding.getCredentials();
            namespace = (String)credentials.get("namespace");
            // A namespace of only spaces trims to empty and is then stored as null, so callers see
            // null for both a missing and a blank namespace.
            if (namespace != null) {
                namespace = namespace.trim();
            }
            if (StringUtils.isEmpty(namespace)) {
                namespace = null;
            }
            uaaCredentials = (Map<String, Object>) credentials.get("uaa");


            // Only the first management entry is used; a missing or empty list throws here and is
            // rethrown as IllegalArgumentException.
            Map<String, Object> managementApi = ((List<Map<String, Object>>) credentials.get("management")).get(0);
            managementApiUrl = (String)managementApi.get("uri");

            List<Map<String, Object>> clientConfigs = (List<Map<String, Object>>) credentials.get("messaging");

            for (Map<String, Object> clientConfig : clientConfigs) {
                // The protocol must equal a one-element list, for example ["amqp10ws"]; a list
                // naming two protocols matches neither branch. A later matching entry overwrites
                // an earlier one, and with no match the URL stays null.
                if (clientConfig.get("protocol").equals(Arrays.asList(amqpProtocol))) {
                    apiUrl = (String) clientConfig.get("uri");
                } else if (clientConfig.get("protocol").equals(Arrays.asList(restProtocol))) {
                    restApiUrl = (String) clientConfig.get("uri");
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse credentials from enterprise messaging service binding", e);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getProtocol() {
        return amqpProtocol;
    }

    public Map<String, Object> getCredentials() {
        return credentials;
    }

    public Map<String, Object> getUaaCredentials() {
        return uaaCredentials;
    }

    public JsonRestClientConfiguration getManagementApi() {
        // Capturing this object means a subclass that overrides getCurrentTenant also sets the
        // tenant for the management client.
        JsonRestClientConfiguration outer = this;
        return new JsonRestClientConfiguration() {
            @Override
            public String getName() {
                // The prefix keeps client names from one binding distinct, so a binding named "em"
                // yields "management-client-em" here and "rest-client-em" for the REST API.
                return "management-client-" + EnterpriseMessagingConfiguration.this.name;
            }

            public String getApiUrl() {
                return EnterpriseMessagingConfiguration.this.managementApiUrl;
            }

            @Override
            public String getCurrentTenant() {
                return outer.getCurrentTenant();
            }
        };
    }

    public JsonRestClientConfiguration getRestApi() {
        JsonRestClientConfiguration outer = this;
        return new JsonRestClientConfiguration() {
            @Override
            public String getName() {
                return "rest-client-" + EnterpriseMessagingConfiguration.this.name;
            }

            public String getApiUrl() {
                return EnterpriseMessagingConfiguration.this.restApiUrl;
            }

            @Override
            public String getCurrentTenant() {
                return outer.getCurrentTenant();
            }
        };
    }
}
