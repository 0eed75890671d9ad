/*
 * Runs the runtime's two Kafka messaging modes against a broker started on a loopback port. The
 * topics service sends each event to a topic named after the event, in cloud events format. The
 * channel service sends to the topic shipping and carries the event name in a header. start
 * publishes the broker address as binding data through a system property, builds the runtime with
 * two test handlers and waits for the topics. Each test sends through a service, reads the raw
 * record with a plain consumer, then takes the dispatched context from its handler's queue.
 */
package com.sap.cds.feature.messaging.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.messaging.MessagingService;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.Service;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.servers.messaging.KafkaBroker;

/** The Kafka messaging services of the runtime against a real broker (KRaft) on a loopback port. */
class KafkaMessagingTest {

  /**
   * Both services use the binding kafka-local, defined in the JSON set in start; only the topics
   * service asks for the cloud events format.
   */
  private static final String YAML =
      """
      cds:
        messaging:
          services:
            topics:
              binding: kafka-local
              kind: kafka-topic-messaging
              format: cloudevents
            channel:
              binding: kafka-local
              kind: kafka-channel-messaging
      """;

  /**
   * Hand the contexts that the handlers receive over to the test threads, which wait on them with
   * a timed poll.
   */
  private static final BlockingQueue<TopicMessageEventContext> topicMessages = new LinkedBlockingQueue<>();
  private static final BlockingQueue<TopicMessageEventContext> channelMessages = new LinkedBlockingQueue<>();

  private static KafkaBroker broker;
  private static CdsRuntime runtime;

  @ServiceName("topics")
  public static class TopicHandler implements EventHandler {
    @On(event = "test.OrderPlaced")
    public void placed(TopicMessageEventContext context) {
      // Records the tenant the handler sees, so the test can check that the tenant header became
      // the receiving user's tenant again.
      context.put("handledInTenant", context.getUserInfo().getTenant());
      topicMessages.add(context);
    }
  }

  @ServiceName("channel")
  public static class ChannelHandler implements EventHandler {
    @On(event = "test.shipped")
    public void shipped(TopicMessageEventContext context) {
      channelMessages.add(context);
    }
  }

  @BeforeAll
  static void start() throws Exception {
    broker = KafkaBroker.start(0);
    // Must be set before the runtime is built; the JSON names kafka-local, as the YAML does, and
    // gives the local broker's address as the client SSL broker entry.
    System.setProperty(
        "test.vcap.services",
        """
        {"kafka": [{"name": "kafka-local", "label": "kafka", "tags": ["kafka"],
          "credentials": {"cluster": {"brokers.client_ssl": "%s"}, "username": "user", "password": "secret"}}]}
        """
            .formatted(broker.getBootstrapServers()));
    var environment =
        CdsEnvironmentImpl.load(new ByteArrayInputStream(YAML.getBytes(StandardCharsets.UTF_8)));
    var configurer =
        CdsRuntimeConfigurer.create(environment)
            .cdsModel(CdsModelReader.read(KafkaMessagingTest.class.getResourceAsStream("/messaging.csn.json")))
            .configurations();
    // Handlers are registered before complete, so they are in place once the services begin to
    // consume.
    configurer.eventHandler(new TopicHandler()).eventHandler(new ChannelHandler());
    runtime = configurer.complete();
    // the services subscribe in the background: wait for the topics they create
    awaitTopics("test.OrderPlaced", "shipping", "cds.default");
  }

  @AfterAll
  static void stop() {
    if (runtime != null) {
      // Services are stopped before the broker closes; the null checks cover a start that failed
      // part way.
      runtime.getServiceCatalog().getServices(Service.class).forEach(Service::stop);
    }
    if (broker != null) {
      broker.close();
    }
    // Cleared so that the binding doesn't reach later test classes in the same JVM.
    System.clearProperty("test.vcap.services");
  }

  @Test
  void topicModeSendsWithHeadersAndKeyAndDispatchesToHandler() throws Exception {
    var service = runtime.getServiceCatalog().getService(MessagingService.class, "topics");
    var context = TopicMessageEventContext.create("test.OrderPlaced");
    context.setData(new HashMap<>(Map.of("ID", 7, "amount", 3)));
    context.getHeadersMap().put("origin", "tests");
    // Emits inside a request context whose user has tenant-1; that tenant travels as the tenant
    // header asserted below.
    runtime.requestContext().modifyUser(u -> u.setTenant("tenant-1")).run(rc -> {
      service.emit(context);
    });

    ConsumerRecord<String, String> record = readOne("test.OrderPlaced");
    // The record key is the JSON of the key element ID only, not of the whole payload.
    assertEquals("{\"ID\":7}", record.key());
    assertEquals("tenant-1", header(record, "x-sap-cap-tenant-id"));
    assertNotNull(header(record, "x-sap-cap-message-id"));
    assertEquals("tests", header(record, "origin"));
    // cloud events attributes travel as headers
    assertEquals("1.0", header(record, "specversion"));
    assertEquals("test.OrderPlaced", header(record, "type"));

    TopicMessageEventContext received = topicMessages.poll(30, TimeUnit.SECONDS);
    assertNotNull(received, "no message received");
    // The received data still holds all fields, amount included, although the key held only ID.
    assertEquals(Map.of("ID", 7, "amount", 3), received.getDataMap());
    assertEquals("tests", received.getHeadersMap().get("origin"));
    // Marks the context as inbound, unlike the context that was emitted.
    assertEquals(Boolean.TRUE, received.getIsInbound());
    assertEquals("tenant-1", received.get("handledInTenant"));
  }

  @Test
  void channelModeCarriesTheEffectiveTopicAndDispatchesToItsHandler() throws Exception {
    var service = runtime.getServiceCatalog().getService(MessagingService.class, "channel");
    service.emit("test.shipped", Map.of("ID", 42));

    ConsumerRecord<String, String> record = readOne("shipping");
    // The record goes to the channel's topic, and the event name travels in the effective-topic
    // header.
    assertEquals("test.shipped", header(record, "x-sap-cap-effective-topic"));

    TopicMessageEventContext received = channelMessages.poll(30, TimeUnit.SECONDS);
    assertNotNull(received, "no message dispatched from the channel");
    assertEquals("test.shipped", received.getEvent());
    assertEquals(Map.of("ID", 42), received.getDataMap());
  }

  private static ConsumerRecord<String, String> readOne(String topic) {
    Properties props = new Properties();
    props.put("bootstrap.servers", broker.getBootstrapServers());
    // A fresh group per topic reading from the earliest offset, so a record sent before the
    // consumer joined is still seen.
    props.put("group.id", "verifier-" + topic);
    props.put("auto.offset.reset", "earliest");
    try (var consumer =
        new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer())) {
      consumer.subscribe(List.of(topic));
      // Polls in 500 ms steps for up to 30 seconds and returns the first record that arrives; if
      // none arrives, it fails with an assertion error.
      long end = System.currentTimeMillis() + 30_000;
      while (System.currentTimeMillis() < end) {
        for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
          return record;
        }
      }
    }
    throw new AssertionError("no record on topic " + topic);
  }

  private static String header(ConsumerRecord<String, String> record, String name) {
    Header header = record.headers().lastHeader(name);
    // Reads the last header of that name as UTF-8; a missing header gives null.
    return header == null ? null : new String(header.value(), StandardCharsets.UTF_8);
  }

  private static void awaitTopics(String... topics) throws Exception {
    try (Admin admin = Admin.create(Map.of("bootstrap.servers", broker.getBootstrapServers()))) {
      long end = System.currentTimeMillis() + 30_000;
      // Checks the broker's topic list every 200 ms, for up to 30 seconds, until all the named
      // topics exist, cds.default among them.
      while (!admin.listTopics().names().get().containsAll(Set.of(topics))) {
        assertTrue(System.currentTimeMillis() < end, "topics not created");
        Thread.sleep(200);
      }
    }
  }
}
