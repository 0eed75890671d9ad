package com.sap.cds.feature.messaging.em.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sap.cds.feature.messaging.em.EnterpriseMessagingConfiguration;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClient;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClientResponseException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Client for managing Enterprise Messaging, e.g. creating queues and creating topic subscriptions.
 */
public class EnterpriseMessagingManagmentClient extends JsonRestClient {

    /**
     * These paths are relative to the management API URL of the binding.
     */
    private static final String API_BASE = "/hub/rest/api/v1/management/messaging";
    private static final String API_QUEUES = API_BASE + "/queues";
    /**
     * Filled with the encoded queue name. API_SUBSCRIBE takes the queue first, then the topic.
     */
    private static final String API_CREATE_QUEUE = API_QUEUES + "/%s";
    private static final String API_SUBSCRIBTIONS = API_CREATE_QUEUE + "/subscriptions";
    private static final String API_SUBSCRIBE = API_SUBSCRIBTIONS + "/%s";

    private static final String API_READYNESS = API_BASE + "/readinessCheck";
    private ObjectMapper mapper = new ObjectMapper();

    public EnterpriseMessagingManagmentClient(EnterpriseMessagingConfiguration cfg) {
        super(cfg.getManagementApi(), cfg.getUaaCredentials());
    }

    /**
     * Removes a queue
     * @param name the name of the queue
     * @throws IOException
     */
    public void removeQueue(String name) throws IOException {
        // URLEncoder form-encodes, so "a/b c" becomes "a%2Fb+c". A slash in a name stays inside
        // one path segment.
        String encName = URLEncoder.encode(name, StandardCharsets.UTF_8.toString());
        deleteRequest(String.format(API_CREATE_QUEUE, encName));
    }

    /**
     * Creates a new queue
     * @param name the name of the queue.
     * @param properties A map of properties to set for the queue.
     * @throws IOException
     */
    public void createQueue(String name, Map<String,String> properties) throws IOException {
        // Every property is sent as a JSON string value. A null map throws before any request is
        // made.
        ObjectNode data = mapper.createObjectNode();
        properties.forEach((key, value) -> {
            data.put(key, value);
        });
        String encName = URLEncoder.encode(name, StandardCharsets.UTF_8.toString());
        putRequest(String.format(API_CREATE_QUEUE, encName), data);
    }

    /**
     * Retrieves a list of all Queues.
     * @return list of all queues, see the Enterprise Messaging documentation for information on its contents.
     * @throws IOException
     */
    public ArrayNode getQueues() throws IOException {
        // Assumes the response body is a JSON array. Any other shape causes a ClassCastException.
        return (ArrayNode)getRequest(API_QUEUES);
    }

    /**
     * Retrieves information about a queue.
     * @param queue the name of the queue.
     * @return queue information as a JSON object or {@code null} if the queue does not exist, see the Enterprise Messaging documentation for information on its contents.
     * @throws IOException
     */
    public JsonNode getQueue(String queue) throws IOException {
        try {
            String encName = URLEncoder.encode(queue, StandardCharsets.UTF_8.toString());
            return getRequest(String.format(API_CREATE_QUEUE, encName));
        } catch (JsonRestClientResponseException e) {
            // Only 404 means "no such queue". Every other error status is rethrown to the caller.
            if (e.getResponseCode() == 404) {
                return null;
            }
            throw e;
        }
    }

    /**
     * Creates a new queue subscription.
     * @param queue the name of the queue.
     * @param topic the Enterprise Messaging topic to be subscribed to.
     * @throws IOException
     */
    public void createQueueSubscription(String queue, String topic) throws IOException {

        JsonNode data = mapper.createObjectNode();
        ((ObjectNode)data).put("maxQueueSizeInBytes", "0");
        String encQueue = URLEncoder.encode(queue, StandardCharsets.UTF_8.toString());
        // The topic is encoded as well, so a topic "x/y" is sent as the single segment "x%2Fy".
        String encTopic = URLEncoder.encode(topic, StandardCharsets.UTF_8.toString());
        putRequest(String.format(API_SUBSCRIBE, encQueue, encTopic), null);
    }

    /**
     * Gets all subscriptions for a queue.
     * @param queue the name of the queue.
     * @return list of all subscriptions, empty if the queue does not exist, see the Enterprise Messaging documentation for information on its contents.
     * @throws IOException
     */
    public ArrayNode getQueueSubscriptions(String queue) throws IOException {
        try {
            String encName = URLEncoder.encode(queue, StandardCharsets.UTF_8.toString());
            return (ArrayNode)getRequest(String.format(API_SUBSCRIBTIONS, encName));
        } catch (JsonRestClientResponseException e) {
            if (e.getResponseCode() == 404) {
                // A missing queue yields an empty array instead of null, so callers can iterate
                // without a check.
                return mapper.createArrayNode();
            }
            throw e;
        }
    }

    /**
     * Checks whether the messaging instance of the current tenant is ready.
     * @return {@code true} on status 200, {@code false} on status 503
     * @throws IOException on any other status code
     */
    public boolean checkTenantInstanceReadiness() throws IOException {
        int resp = getRequestWithOnlyResponseCode(API_READYNESS);
        // Only the status code is read. 503 counts as "not ready", not as a failure, while any
        // other code is an error.
        switch (resp) {
            case 200:
                return true;
            case 503:
                return false;
            default:
                throw new IOException("The tenant readiness check failed with status code " + resp + "");
        }
    }
}
