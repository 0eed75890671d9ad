/*
 * Builds a full runtime for each test from the test YAML and CSN on a fresh in-memory H2 database.
 * The tests drive it through application-service CRUD, change sets, event-context views, handler
 * ordering, request contexts, properties, both outboxes and error messages. setUp creates the
 * tables that the books entity and the persistent outbox use before the runtime is completed, so
 * each test starts with empty tables. The runtime's handlers include TitleHandler, which
 * TestConfiguration registers. The ping test builds its own configurer, with no YAML and no data
 * source.
 */
package com.sap.cds.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sap.cds.Result;
import com.sap.cds.Row;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.cds.CdsReadEventContext;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.After;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.messaging.MessagingErrorEventContext;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cds.services.outbox.OutboxMessageEventContext;
import com.sap.cds.services.outbox.OutboxService;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.outbox.OutboxUtils;

/** The runtime as the program builds it: configurer, test CSN and YAML, H2 in memory. */
class RuntimeTest {

  private static final String BOOKS = "TestService.Books";
  /**
   * Static, so each setUp gets a new database name (runtime0, runtime1, ...) and no test sees
   * another test's rows.
   */
  private static int dbCount;

  private JdbcDataSource db;
  private CdsRuntime runtime;
  private ApplicationService service;

  /** Found by ServiceLoader (src/test/resources/META-INF/services). */
  public static class TestConfiguration implements CdsRuntimeConfiguration {
    @Override
    public void eventHandlers(CdsRuntimeConfigurer configurer) {
      // Registers the handler with every application service; its After method only reacts to
      // reads of the books entity.
      configurer.eventHandler(new TitleHandler());
    }
  }

  @ServiceName(value = "*", type = ApplicationService.class)
  static class TitleHandler implements EventHandler {
    @After(entity = BOOKS)
    void markRead(CdsReadEventContext context) {
      // Changes only the returned rows; the stored title stays unchanged.
      context.getResult().list().forEach(row -> row.put("title", row.get("title") + " (read)"));
    }
  }

  @BeforeEach
  void setUp() throws Exception {
    db = new JdbcDataSource();
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the DDL connection closes;
    // without it the tables would vanish before the runtime connects.
    db.setURL("jdbc:h2:mem:runtime" + (dbCount++) + ";DB_CLOSE_DELAY=-1");
    try (Connection c = db.getConnection(); Statement s = c.createStatement()) {
      // These table names are where the runtime stores the books entity and the outbox messages;
      // the tests count rows here directly.
      s.execute("CREATE TABLE TestService_Books (ID INTEGER PRIMARY KEY, title VARCHAR(100), "
          + "stock INTEGER)");
      s.execute("CREATE TABLE cds_outbox_Messages (ID VARCHAR(36) PRIMARY KEY, "
          + "target VARCHAR(255), msg CLOB, timestamp TIMESTAMP)");
    }
    try (InputStream yaml = getClass().getResourceAsStream("/test-application.yaml");
        InputStream csn = getClass().getResourceAsStream("/test-csn.json")) {
      // configurations() adds TestConfiguration's handler before complete() finishes the runtime.
      runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(yaml))
          .cdsModel(CdsModelReader.read(csn)).dataSource(db).configurations().complete();
    }
    service = runtime.getServiceCatalog().getService(ApplicationService.class, "TestService");
  }

  private int rows() throws SQLException {
    return rows("TestService_Books");
  }

  /**
   * Counts through plain JDBC, bypassing the runtime and its handlers.
   */
  private int rows(String table) throws SQLException {
    try (Connection c = db.getConnection(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void insertThroughApplicationServiceLandsInDatabaseAndReadRunsConfiguredHandler()
      throws Exception {
    // One row proves the insert reached the database with the stored title "Dune".
    service.run(Insert.into(BOOKS).entry(Map.of("ID", 1, "title", "Dune", "stock", 5)));
    assertEquals(1, rows());

    Result result = service.run(Select.from(BOOKS));
    List<Row> list = result.list();
    assertEquals(1, list.size());
    // The suffix comes from TitleHandler's After method, which runs on the read result.
    assertEquals("Dune (read)", list.get(0).get("title"));
  }

  @Test
  void changeSetThatThrowsOrIsCancelledLeavesNothing() throws Exception {
    // A change set whose body throws is rolled back, and the same IllegalStateException reaches
    // the caller.
    assertThrows(IllegalStateException.class, () -> runtime.changeSetContext().run(cs -> {
      service.run(Insert.into(BOOKS).entry(Map.of("ID", 1, "title", "A")));
      throw new IllegalStateException("abort");
    }));
    assertEquals(0, rows());

    runtime.changeSetContext().run(cs -> {
      service.run(Insert.into(BOOKS).entry(Map.of("ID", 2, "title", "B")));
      // Cancelling without an exception also rolls back, so ID 2 is never stored.
      cs.markForCancel();
      return null;
    });
    assertEquals(0, rows());

    // A body that completes normally commits; the count is 1 because IDs 1 and 2 were rolled back.
    runtime.changeSetContext().run(cs -> service.run(Insert.into(BOOKS)
        .entry(Map.of("ID", 3, "title", "C"))));
    assertEquals(1, rows());
  }

  @Test
  void typedViewsShareOneMap() {
    // Views from as() all read and write the one underlying map, so setData shows up under the key
    // "data".
    EventContext context = EventContext.create("orders/created", null);
    TopicMessageEventContext message = context.as(TopicMessageEventContext.class);
    message.setData("{\"id\":1}");
    message.setIsInbound(true);

    assertEquals("{\"id\":1}", context.get("data"));
    assertEquals(true, context.as(TopicMessageEventContext.class).getIsInbound());
    assertEquals("orders/created", message.getEvent());
    // an unset primitive result reads as its default
    assertFalse(context.as(MessagingErrorEventContext.class).getResult());
    // the event name key answers the event, is not carried, and a put leaves the event alone
    context.put("cds.eventName", "other");
    assertEquals("orders/created", context.get("cds.eventName"));
    assertFalse(context.keySet().contains("cds.eventName"));
    // A fresh context of this type carries the messaging error event name.
    assertEquals("MESSAGING_ERROR", MessagingErrorEventContext.create().getEvent());
  }

  /**
   * HandlerOrder sorts handlers within one phase, lower first: early (-10) runs before late (10),
   * and on (no order) runs before secondOn (1). The early handler is private and still runs.
   */
  static class OrderedHandler {
    final List<String> calls = new ArrayList<>();

    @Before(event = "ping")
    @HandlerOrder(10)
    void late(EventContext c) {
      calls.add("before10");
    }

    @Before(event = "ping")
    @HandlerOrder(-10)
    private void early(EventContext c) {
      calls.add("before-10");
      if (c.get("fail") != null) {
        throw new ErrorStatusException(CdsErrorStatuses.TENANT_CONTEXT_MISSING);
      }
    }

    @On(event = "ping")
    void on(EventContext c) {
      calls.add("on");
      if (c.get("complete") != null) {
        // Completing the event stops the remaining On handlers, so secondOn is skipped when
        // "complete" is set.
        c.setCompleted();
      }
    }

    @On(event = "ping")
    @HandlerOrder(1)
    void secondOn(EventContext c) {
      calls.add("on2");
    }

    @After(event = "ping")
    void after(EventContext c) {
      calls.add("after");
    }
  }

  static class PingService extends ServiceDelegator {
    PingService() {
      super("PingService");
    }
  }

  @Test
  void registeredHandlersRunInOrderAndStopAtCompletion() {
    // The subclass supplies the @ServiceName that OrderedHandler lacks, and inherits all its
    // handler methods.
    ServiceNamedHandler handler = new ServiceNamedHandler();
    PingService ping = new PingService();
    // load(null) gives an environment without YAML; only the service and handler are registered.
    CdsRuntimeConfigurer configurer = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(null));
    configurer.service(ping).eventHandler(handler);

    EventContext context = EventContext.create("ping", null);
    context.put("complete", true);
    ping.emit(context);
    // Trace: both Before handlers run in order, then on completes the event, so on2 is skipped and
    // after runs.
    assertEquals(List.of("before-10", "before10", "on", "after"), handler.calls);

    // not completed by any On handler: an error, and After does not run
    handler.calls.clear();
    ServiceException e = assertThrows(ServiceException.class,
        () -> ping.emit(EventContext.create("ping", null)));
    assertEquals(500, e.getErrorStatus().getHttpStatus());
    // With no handler completing the event, both On handlers run, emit fails with 500, and after
    // never runs.
    assertEquals(List.of("before-10", "before10", "on", "on2"), handler.calls);

    // an exception in Before reaches the caller unchanged and stops the event
    handler.calls.clear();
    EventContext failing = EventContext.create("ping", null);
    failing.put("fail", true);
    ErrorStatusException thrown = assertThrows(ErrorStatusException.class, () -> ping.emit(failing));
    assertEquals(CdsErrorStatuses.TENANT_CONTEXT_MISSING, thrown.getErrorStatus());
    // The exception stops the event at the first Before handler, so neither the later Before
    // handler nor the On handlers run.
    assertEquals(List.of("before-10"), handler.calls);
  }

  @ServiceName("PingService")
  static class ServiceNamedHandler extends OrderedHandler {
  }

  @Test
  void requestContextsNestAndRestore() {
    // Outside any explicit request context, the user is anonymous and has no tenant.
    assertEquals("anonymous", RequestContext.getCurrent(runtime).getUserInfo().getName());
    String tenant = runtime.requestContext().modifyUser(u -> u.setTenant("t1"))
        .modifyParameters(p -> p.setLocale(Locale.GERMAN))
        .run(outer -> {
          // systemUserProvider replaces the user with a system user without a tenant, even inside
          // the context for tenant t1, giving "true/null".
          String inner = runtime.requestContext().systemUserProvider()
              .run(c -> c.getUserInfo().isSystemUser() + "/" + c.getUserInfo().getTenant());
          assertEquals("true/null", inner);
          // Once the nested context ends, the outer context is current again.
          assertSame(outer, RequestContext.getCurrent(runtime));
          assertEquals(Locale.GERMAN, outer.getParameterInfo().getLocale());
          return RequestContext.getCurrent(runtime).getUserInfo().getTenant();
        });
    assertEquals("t1", tenant);
    // After run returns, the tenant set for the outer context is gone.
    assertNull(RequestContext.getCurrent(runtime).getUserInfo().getTenant());
  }

  @Test
  void propertiesAndDefaultServicesFollowTheYaml() {
    CdsProperties properties = runtime.getEnvironment().getCdsProperties();
    // The sidecar URL comes from the test YAML through the typed properties.
    assertEquals("http://localhost:4005", properties.getMultiTenancy().getSidecar().getUrl());
    // the raw key reads the same node, without regard to case
    assertEquals("http://localhost:4005",
        runtime.getEnvironment().getProperty("cds.multiTenancy.sidecar.url", String.class, null));
    assertNotNull(properties.getMultiTenancy().getDeployer().getAsyncTimeout());
    var orders = properties.getMessaging().getService("orders");
    assertTrue(orders.getOutbox().isEnabled());
    // Exactly one messaging service in the YAML has the kind local-messaging.
    assertEquals(1, properties.getMessaging().getServicesByKind("local-messaging").size());
    assertEquals("x", properties.getMessaging().getService("x").getName());
    // a sidecar means multitenancy: the deployment service is there
    assertEquals(1, runtime.getServiceCatalog().getServices(DeploymentService.class).count());
  }

  @Test
  void inMemoryOutboxEmitsAtOnceToTheTargetsHandlers() {
    // With persistence not allowed, the in-memory outbox is chosen.
    OutboxService outbox = OutboxUtils.chooseOutboxService(runtime, false);
    assertEquals(OutboxService.IN_MEMORY_NAME, outbox.getName());
    AtomicInteger received = new AtomicInteger();
    outbox.on("messaging/orders", null, c -> {
      assertEquals("hello", c.as(OutboxMessageEventContext.class).getMessage());
      received.incrementAndGet();
      c.setCompleted();
    });
    // The in-memory outbox runs the target's handler within enroll, so the count is already 1 when
    // enroll returns.
    outbox.enroll("messaging/orders", "hello");
    assertEquals(1, received.get());
  }

  @Test
  void persistentOutboxStoresAndEmitsOnlyAfterCommit() throws Exception {
    // With persistence allowed, the persistent outbox is present here and chosen over the
    // in-memory one.
    OutboxService outbox = OutboxUtils.chooseOutboxService(runtime, true);
    assertEquals(OutboxService.PERSISTENT_NAME, outbox.getName());
    List<String> received = new ArrayList<>();
    outbox.on("messaging/orders", null, c -> {
      received.add(c.as(OutboxMessageEventContext.class).getMessage());
      c.setCompleted();
    });

    runtime.changeSetContext().run(cs -> {
      outbox.enroll("messaging/orders", "first");
      // Inside the change set nothing has been delivered yet.
      assertTrue(received.isEmpty());
      return null;
    });
    // Delivery happens only after commit, and the messages table is empty again after processing.
    assertEquals(List.of("first"), received);
    assertEquals(0, rows("cds_outbox_Messages"));

    assertThrows(IllegalStateException.class, () -> runtime.changeSetContext().run(cs -> {
      outbox.enroll("messaging/orders", "lost");
      throw new IllegalStateException("abort");
    }));
    // The aborted change set delivers nothing and leaves no row, so "lost" never arrives.
    assertEquals(List.of("first"), received);
    assertEquals(0, rows("cds_outbox_Messages"));
  }

  @Test
  void serviceExceptionFormatsArgumentsAndKeepsTrailingCause() {
    IllegalStateException cause = new IllegalStateException("io");
    // The trailing Throwable becomes the cause, while "topic/a" fills the message.
    ErrorStatusException e =
        new ErrorStatusException(CdsErrorStatuses.EVENT_EMITTING_FAILED, "topic/a", cause);
    assertSame(cause, e.getCause());
    assertTrue(e.getMessage().contains("topic/a"), e.getMessage());
    assertEquals(500, e.getErrorStatus().getHttpStatus());
    ServiceException plain = new ServiceException("Value '{0}' is wrong", 42);
    // The {0} placeholder is replaced by the argument, so 42 appears in the formatted text.
    assertEquals("Value '42' is wrong", plain.getLocalizedMessage(null));
  }
}
