/*
 * Holds the HTTP retry, delay, timeout and pool-size settings as integers, starting from constant
 * defaults and overriding them from a JSON string. The constructor seeds every known key before
 * reading the JSON, so each getter always finds a value to unbox and the JSON can only replace
 * known keys, never add new ones.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionConfigLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionConfigLoader.class);

    private Map<String, Integer> connectionPropertiesMap;

    /**
     * A null argument falls back to the XS_AUDIT_LOG_CLIENT_CONFIG environment variable; a
     * non-null string is used as is, and an empty one leaves all defaults in place.
     */
    public ConnectionConfigLoader(String env) {
        this.connectionPropertiesMap = createMapWithDefaultValues();
        readConfigurationsFromEnv(env);
    }

    private Map<String, Integer> createMapWithDefaultValues() {
        Map<String, Integer> map = new HashMap<>();

        map.put("max_retry_count_on_http_error_response", ConnectionConfigLoaderConstants.MAX_RETRY_COUNT_ON_HTTP_ERROR_RESPONSE_VALUE);
        map.put("max_retry_count_on_exception", ConnectionConfigLoaderConstants.MAX_RETRY_COUNT_ON_EXCEPTION_VALUE);
        map.put("delay_retry_on_http_error_response", ConnectionConfigLoaderConstants.DELAY_RETRY_ON_HTTP_ERROR_RESPONSE_VALUE);
        map.put("delay_retry_on_exception", ConnectionConfigLoaderConstants.DELAY_RETRY_ON_EXCEPTION_VALUE);
        map.put("connection_keep_alive_time", ConnectionConfigLoaderConstants.CONNECTION_KEEP_ALIVE_TIME_VALUE);
        map.put("connection_request_timeout", ConnectionConfigLoaderConstants.CONNECTION_REQUEST_TIMEOUT_VALUE);
        map.put("connect_timeout", ConnectionConfigLoaderConstants.CONNECT_TIMEOUT_VALUE);
        map.put("socket_timeout", ConnectionConfigLoaderConstants.SOCKET_TIMEOUT_VALUE);
        map.put("http_pool_max_conn", ConnectionConfigLoaderConstants.HTTP_POOL_MAX_CONN_VALUE);
        map.put("http_pool_max_conn_per_route", ConnectionConfigLoaderConstants.HTTP_POOL_MAX_CONN_PER_ROUTE_VALUE);

        return map;
    }

    private void readConfigurationsFromEnv(String env) {

        String auditClientConfig = env == null ? System.getenv("XS_AUDIT_LOG_CLIENT_CONFIG") : env;

        if (auditClientConfig != null && !auditClientConfig.isEmpty()) {
            JsonFactory jsonFactory = new JsonFactory();
            // The parser walks the token stream flat, so a matching name counts at any nesting
            // depth, and a repeated name keeps the last value read.
            try (JsonParser parser = jsonFactory.createParser(auditClientConfig)) {
                while (parser.nextToken() != null) {
                    // Field-name tokens and object or array start and end tokens are skipped; only
                    // value tokens carry a setting.
                    if (!isTokenScalarValue(parser)) {
                        continue;
                    }

                    // String.valueOf turns a null current name into the text "null", which matches
                    // no key, so such values are ignored.
                    String connectionProperty = String.valueOf(parser.getCurrentName());
                    if (connectionPropertiesMap.containsKey(connectionProperty)) {
                        // getValueAsInt converts rather than fails: {"socket_timeout": "5000"}
                        // yields 5000, while a non-numeric text such as "abc" yields 0, which then
                        // sets the value to zero.
                        connectionPropertiesMap.put(connectionProperty, parser.getValueAsInt());
                    }
                }
            } catch (IOException e) {
                // Malformed JSON ends parsing here: settings read before the bad token keep their
                // new values, the rest keep their defaults, and no exception reaches the caller.
                LOGGER.error("XS_AUDIT_LOG_CLIENT_CONFIG environment var could not be parsed!", e);
            }
        }
    }

    private boolean isTokenScalarValue(JsonParser parser) {
        return parser.getCurrentToken().isScalarValue();
    }

    public int getMaxRetryCountOnHttpErrorResponse() {
        return connectionPropertiesMap.get("max_retry_count_on_http_error_response");
    }

    public int getMaxRetryCountOnException() {
        return connectionPropertiesMap.get("max_retry_count_on_exception");
    }

    public int getDelayRetryOnHttpErrorResponse() {
        return connectionPropertiesMap.get("delay_retry_on_http_error_response");
    }

    public int getDelayRetryOnException() {
        return connectionPropertiesMap.get("delay_retry_on_exception");
    }

    public int getConnectionKeepAliveTime() {
        return connectionPropertiesMap.get("connection_keep_alive_time");
    }

    public int getConnectionRequestTimeout() {
        return connectionPropertiesMap.get("connection_request_timeout");
    }

    public int getConnectTimeout() {
        return connectionPropertiesMap.get("connect_timeout");
    }

    public int getSocketTimeout() {
        return connectionPropertiesMap.get("socket_timeout");
    }

    public int getHttpPoolMaxConn() {
        return connectionPropertiesMap.get("http_pool_max_conn");
    }

    public int getHttpPoolMaxConnPerRoute() {
        return connectionPropertiesMap.get("http_pool_max_conn_per_route");
    }

}
