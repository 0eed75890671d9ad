/*
 * Drives the management client against a local management server on a free port. The configuration
 * reads the namespace and the messaging URL from the binding's credentials. The client then
 * creates, reads, subscribes and removes a queue, and the readiness check is tested both ways.
 */
package com.sap.cds.feature.messaging.em.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.feature.messaging.em.EnterpriseMessagingConfiguration;
import com.sap.cds.services.environment.ServiceBinding;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import stubs.servers.messaging.EventMeshManagementServer;

/** The management client of 016 on 023's REST client, against the management API's stand-in. */
class EnterpriseMessagingManagmentClientTest {

  @Test
  void managesQueuesAndSubscriptions() throws Exception {
    // start(0) with getUrl() below lets the server choose its port; try-with-resources stops the
    // server at the end.
    try (EventMeshManagementServer server = new EventMeshManagementServer().start(0)) {
      // Credentials as the configuration reads them: a padded namespace, OAuth client data, a
      // management entry and a messaging entry with its protocol list, all pointing at the local
      // server except the messaging URI.
      Map<String, Object> credentials = Map.of(
          "namespace", " a/b/c ",
          "uaa", Map.of("clientid", "em-client", "clientsecret", "em-secret", "url", server.getUrl()),
          "management", List.of(Map.of("uri", server.getUrl())),
          "messaging", List.of(Map.of("protocol", List.of("amqp10ws"), "uri", "wss://127.0.0.1:1")));
      var configuration = new EnterpriseMessagingConfiguration(new ServiceBinding() {
        public String getName() { return "em"; }
        public Map<String, Object> getCredentials() { return credentials; }
        // The binding matches no tag or service; the configuration is built from it directly.
        public boolean matches(String tag, String service) { return false; }
      });
      // The namespace comes back trimmed.
      assertEquals("a/b/c", configuration.getNamespace());
      // The API URL is the uri of the messaging entry that lists amqp10ws as its protocol.
      assertEquals("wss://127.0.0.1:1", configuration.getApiUrl());

      var client = new EnterpriseMessagingManagmentClient(configuration);
      // A queue that doesn't exist yields null, not an error; names with slashes and a space are
      // passed as they are.
      assertNull(client.getQueue("a/b/c/q 1"));
      client.createQueue("a/b/c/q 1", Map.of("maxDeliveredUnackedMsgsPerFlow", "5"));
      // Queue properties come back as JSON nodes, so the value is read with asText.
      assertEquals("5", client.getQueue("a/b/c/q 1").get("maxDeliveredUnackedMsgsPerFlow").asText());
      client.createQueueSubscription("a/b/c/q 1", "a/b/c/topic");
      assertEquals("a/b/c/topic", client.getQueueSubscriptions("a/b/c/q 1").get(0).get("topicPattern").asText());
      assertEquals(1, client.getQueues().size());
      // An unknown queue gives an empty subscription list, not an error.
      assertEquals(0, client.getQueueSubscriptions("missing").size());

      assertTrue(client.checkTenantInstanceReadiness());
      // The same check turns false once the server reports that it is not ready.
      server.setReady(false);
      assertFalse(client.checkTenantInstanceReadiness());

      client.removeQueue("a/b/c/q 1");
      // After removal, the lookup gives null again, as it did at the start.
      assertNull(client.getQueue("a/b/c/q 1"));
    }
  }
}
