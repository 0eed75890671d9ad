/*
 * Wraps the message-queuing management REST API as a JSON client. Queue and topic names are
 * URL-encoded into paths under /v1/management and sent as GET, PUT or DELETE requests through the
 * inherited JsonRestClient methods. A static block registers an OAuth2 property supplier for
 * bindings identified as message-queuing. As a result, the destination built in the constructor
 * takes its base URI from the binding's management url credential and authenticates as the
 * provider's technical user.
 */
package com.sap.cds.feature.messaging.mq.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClient;
import com.sap.cds.integration.cloudsdk.rest.client.JsonRestClientResponseException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceIdentifier;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultOAuth2PropertySupplier;
import com.sap.cloud.sdk.cloudplatform.connectivity.OAuth2ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.OnBehalfOf;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MessageQueuingManagementClient extends JsonRestClient {

	private static final String API_BASE = "/v1/management";
	private static final String API_QUEUE = API_BASE + "/queues/%s";
	private static final String API_SUBSCRIBE = API_QUEUE + "/subscriptions/topics/%s";

	static {
		// Runs once when the class loads, before any constructor, so the loader already knows how
		// to read this service's credentials when the constructor builds its options.
		OAuth2ServiceBindingDestinationLoader.registerPropertySupplier(ServiceIdentifier.of("message-queuing"),
				OAuth2Supplier::new);		
	}

	private static class OAuth2Supplier extends DefaultOAuth2PropertySupplier {
		public OAuth2Supplier(ServiceBindingDestinationOptions options) {
			super(options);
		}

		@Override
		public URI getServiceUri() {
			// Uses credentials management.url as the service URI instead of the default one; a
			// missing entry raises an exception rather than yielding a null URI.
			return getCredentialOrThrow(URI.class, "management", "url");
		}
	}

	public MessageQueuingManagementClient(ServiceBinding binding) {
		super(ServiceBindingDestinationOptions.forService(binding).onBehalfOf(OnBehalfOf.TECHNICAL_USER_PROVIDER).build());
	}
	
	public void removeQueue(String name) throws IOException {
		// Encoding keeps characters such as '/' in a queue name from splitting the path.
		String encName = URLEncoder.encode(name, StandardCharsets.UTF_8.toString());
		deleteRequest(API_QUEUE.formatted(encName));
	}

	public JsonNode getQueue(String name) throws IOException {
		try {
			String encName = URLEncoder.encode(name, StandardCharsets.UTF_8.toString());
			return getRequest(API_QUEUE.formatted(encName));
		} catch (JsonRestClientResponseException e) {
			// A missing queue becomes null so callers can test whether it exists; every other
			// error status is rethrown.
			if (e.getResponseCode() == 404) {
				return null;
			}
			throw e;
		}
	}
	
	public void createQueue(String name, Map<String, Object> properties) throws IOException {
		// The property map is turned into the JSON request body by the inherited Jackson mapper.
		ObjectNode data = mapper.convertValue(properties, ObjectNode.class);
		String encName = URLEncoder.encode(name, StandardCharsets.UTF_8.toString());
		putRequest(API_QUEUE.formatted(encName), data);
	}

	public void createQueueSubscription(String queue, String topic) throws IOException {
		String encQueue = URLEncoder.encode(queue, StandardCharsets.UTF_8.toString());
		String encTopic = URLEncoder.encode(topic, StandardCharsets.UTF_8.toString());
		// Each name fills one %s slot after separate encoding; for example, queue q1 and topic a/b
		// give /v1/management/queues/q1/subscriptions/topics/a%2Fb, sent with no body.
		putRequest(API_SUBSCRIBE.formatted(encQueue, encTopic), null);
	}
}
