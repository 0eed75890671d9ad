/*
 * Starts an AMQP broker and its management server, both with port 0, and publishes their URLs as
 * service-binding JSON in a system property. It then builds a runtime whose "mq" messaging service
 * uses that binding, the CloudEvents format and a persistent outbox in an in-memory H2 database.
 * Handler runs on delivery threads and fills static queues and a counter, which the tests poll.
 * Set-up blocks until the service's queue exists and has a consumer, so every test can emit at
 * once. The tests share these statics, so they match messages by ID rather than by arrival order.
 */
package com.sap.cds.feature.messaging.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.Service;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.messaging.MessagingErrorEventContext;
import com.sap.cds.services.messaging.MessagingService;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.utils.MessagingUtils;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.apache.activemq.artemis.core.server.Queue;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.servers.messaging.AmqpBroker;
import stubs.servers.messaging.MessageQueuingServer;

/**
 * The message-queuing service of the runtime against a real AMQP 1.0 broker and the stand-in of its
 * management API, both on loopback ports.
 */
class MessageQueuingTest {

  /**
   * "mq" names the service that Handler and the tests look up, and "mq-local" must equal the
   * binding name in the JSON built in start(). The persistent outbox writes into the table that
   * outboxDatabase() creates.
   */
  private static final String YAML =
      """
      cds:
        messaging:
          services:
            mq:
              binding: mq-local
              format: cloudevents
              outbox:
                enabled: true
                persistent:
                  enabled: true
      """;

  /**
   * Handler fills these on delivery threads and awaitMessage drains them, so messages from one
   * test can still be waiting here when another test runs.
   */
  private static final BlockingQueue<TopicMessageEventContext> received = new LinkedBlockingQueue<>();
  private static final BlockingQueue<MessagingErrorEventContext> errors = new LinkedBlockingQueue<>();
  /**
   * Counts deliveries of test.Failing: it is 1 after the first delivery, which throws, and 2 once
   * the broker redelivers the message.
   */
  private static final AtomicInteger failingCalls = new AtomicInteger();

  private static AmqpBroker broker;
  private static MessageQueuingServer management;
  private static CdsRuntime runtime;
  private static String queue;

  @ServiceName("mq")
  public static class Handler implements EventHandler {
    @On(event = "test.OrderPlaced")
    public void placed(TopicMessageEventContext context) {
      received.add(context);
    }

    @On(event = "test.Failing")
    public void failing(TopicMessageEventContext context) {
      // Only the first delivery throws, so the redelivered message succeeds and the test sees
      // exactly two calls.
      if (failingCalls.incrementAndGet() == 1) {
        throw new IllegalStateException("first delivery fails");
      }
    }

    @On
    public void error(MessagingErrorEventContext context) {
      errors.add(context);
    }
  }

  @BeforeAll
  static void start() throws Exception {
    broker = AmqpBroker.start(0);
    management = new MessageQueuingServer(broker).start(0);
    // Set before the runtime is built, because LocalServiceBindings in this package reads this
    // property on each get(). The management URL fills both the token entry and the management
    // entry.
    System.setProperty(
        "test.vcap.services",
        """
        {"message-queuing": [{"name": "mq-local", "label": "message-queuing", "credentials": {
          "amqp10": {"url": "%s", "auth": {"basic": {"userName": "user", "password": "secret"}}},
          "uaa": {"clientid": "mq-client", "clientsecret": "mq-secret", "url": "%s"},
          "management": {"url": "%s"}}}]}
        """
            .formatted(broker.getUrl(), management.getUrl(), management.getUrl()));
    var environment =
        CdsEnvironmentImpl.load(new ByteArrayInputStream(YAML.getBytes(StandardCharsets.UTF_8)));
    var configurer =
        CdsRuntimeConfigurer.create(environment)
            .cdsModel(CdsModelReader.read(MessageQueuingTest.class.getResourceAsStream("/messaging.csn.json")))
            .dataSource(outboxDatabase())
            .configurations();
    configurer.eventHandler(new Handler());
    runtime = configurer.complete();
    // Derived from the service name and the loaded environment's application info rather than
    // written as a constant.
    queue = MessagingUtils.getQueueName("mq", runtime.getEnvironment().getApplicationInfo());
    // connecting and the set-up run in the background: wait for the queue's listener
    long end = System.currentTimeMillis() + 30_000;
    // hasQueue is checked first so that locateQueue is only asked for an existing queue. The loop
    // checks every 100 ms and fails once 30 s have passed.
    while (!broker.hasQueue(queue) || broker.server().locateQueue(queue).getConsumerCount() == 0) {
      assertTrue(System.currentTimeMillis() < end, "queue not set up");
      Thread.sleep(100);
    }
  }

  private static DataSource outboxDatabase() throws SQLException {
    JdbcDataSource h2 = new JdbcDataSource();
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this set-up connection closes, so
    // the table is still there when the runtime uses it.
    h2.setURL("jdbc:h2:mem:mq-outbox;DB_CLOSE_DELAY=-1");
    try (Connection c = h2.getConnection(); Statement s = c.createStatement()) {
      s.execute(
          "CREATE TABLE cds_outbox_Messages (ID VARCHAR(36) NOT NULL PRIMARY KEY,"
              + " target VARCHAR(255), msg CLOB, timestamp TIMESTAMP)");
    }
    return h2;
  }

  /** Waits for the message with that ID; the IDs of the messages received before it are added. */
  private static TopicMessageEventContext awaitMessage(int id, Set<Object> before) throws Exception {
    // Polls one second at a time until the 30 s deadline, and each message with another ID is
    // added to before and dropped from the queue. For example, if 10 and then 11 arrive and id is
    // 11, the call returns message 11 with before = {10}. The ID must arrive as an Integer,
    // because a Long 11 would not equal Integer.valueOf(11).
    long end = System.currentTimeMillis() + 30_000;
    while (System.currentTimeMillis() < end) {
      TopicMessageEventContext message = received.poll(1, TimeUnit.SECONDS);
      if (message != null) {
        Object messageId = message.getDataMap().get("ID");
        if (Integer.valueOf(id).equals(messageId)) {
          return message;
        }
        before.add(messageId);
      }
    }
    throw new AssertionError("message " + id + " not received");
  }

  @AfterAll
  static void stop() throws Exception {
    // Each field is null-checked because start() may have failed before setting it. Services are
    // stopped before the servers are closed.
    if (runtime != null) {
      runtime.getServiceCatalog().getServices(Service.class).forEach(Service::stop);
    }
    if (management != null) {
      management.close();
    }
    if (broker != null) {
      broker.close();
    }
    System.clearProperty("test.vcap.services");
  }

  @Test
  void emittedEventArrivesAtItsHandlerInCloudEventsFormat() throws Exception {
    assertTrue(broker.hasQueue(queue));
    var service = runtime.getServiceCatalog().getService(MessagingService.class, "mq");
    service.emit("test.OrderPlaced", Map.of("ID", 1, "amount", 2));

    TopicMessageEventContext message = awaitMessage(1, new HashSet<>());
    assertEquals(Map.of("ID", 1, "amount", 2), message.getDataMap());
    Map<String, Object> headers = message.getHeadersMap();
    assertEquals("1.0", headers.get("specversion"));
    assertEquals("test.OrderPlaced", headers.get("type"));
    assertEquals("application/json", headers.get("datacontenttype"));
    assertNotNull(headers.get("id"));
    assertNotNull(headers.get("source"));
    assertNotNull(headers.get("time"));
  }

  @Test
  void outboxSendsAfterCommitOnlyAndNothingAfterRollback() throws Exception {
    var service = runtime.getServiceCatalog().getService(MessagingService.class, "mq");
    Queue brokerQueue = broker.server().locateQueue(queue);
    // This change set is marked for cancel, so its message 10 must never reach the broker.
    runtime.changeSetContext().run(changeSet -> {
      service.emit("test.OrderPlaced", Map.of("ID", 10));
      changeSet.markForCancel();
      return null;
    });
    runtime.changeSetContext().run(changeSet -> {
      // Counted inside the open change set: if the count is unchanged after emit, the message is
      // being held until the commit at the end of run.
      long added = brokerQueue.getMessagesAdded();
      service.emit("test.OrderPlaced", Map.of("ID", 11));
      assertEquals(added, brokerQueue.getMessagesAdded(), "sent before the commit");
      return null;
    });
    Set<Object> before = new HashSet<>();
    // Messages left over from other tests may also land in before; only ID 10 matters here.
    awaitMessage(11, before);
    // a message of the cancelled change set would have arrived first
    assertFalse(before.contains(10), "sent after a rollback");
  }

  @Test
  void failingHandlerLeadsToErrorEventAndRedelivery() throws Exception {
    var service = runtime.getServiceCatalog().getService(MessagingService.class, "mq");
    service.emit("test.Failing", Map.of("ID", 2));

    // The handler's exception comes back as a MessagingErrorEventContext through Handler.error
    // within 30 s.
    MessagingErrorEventContext error = errors.poll(30, TimeUnit.SECONDS);
    assertNotNull(error, "no error event");
    assertNotNull(error.getException());
    // not acknowledged: the broker delivers the message again, and the second attempt succeeds
    long end = System.currentTimeMillis() + 30_000;
    // Waits up to 30 s for the redelivery, checking every 100 ms; if it never comes, the assertion
    // below fails.
    while (failingCalls.get() < 2 && System.currentTimeMillis() < end) {
      Thread.sleep(100);
    }
    assertEquals(2, failingCalls.get());
  }
}
