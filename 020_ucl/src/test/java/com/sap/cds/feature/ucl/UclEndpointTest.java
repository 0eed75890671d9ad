/*
 * Starts a server that records UCL callbacks, defines a destination "ucl" pointing to it through
 * the destinations system property, and serves two runtimes with Jetty. One runtime's UCL
 * configuration names that destination and the other has none. Both share one handler, and the
 * formation name in the request body selects its behaviour: "fail" throws a ServiceException with
 * 400, "crash" an IllegalStateException, "pending" gives a result that is not ready, and any other
 * name a ready one. Requests without a Location header are answered directly. With one, the tests
 * expect 202 and the result as a later callback.
 */
package com.sap.cds.feature.ucl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.ee10.servlet.FilterHolder;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.adapter.AdapterFactory;
import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.feature.ucl.services.AssignEventContext;
import com.sap.cds.feature.ucl.services.SpiiResult;
import com.sap.cds.feature.ucl.services.UclService;
import com.sap.cds.feature.ucl.services.UnassignEventContext;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.impl.HttpRequestInfo;
import com.sap.cds.services.impl.ParameterInfoImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.ExtendedServiceLoader;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.Servlet;
import jakarta.servlet.http.HttpServletRequest;
import stubs.servers.ucl.UclCallbackServer;

/** The UCL endpoint as the runtime registers it, served by Jetty on a loopback port. */
class UclEndpointTest {

  /**
   * Lacks the space after the comma that the configured trusted subject has, and the tests expect
   * it to be accepted anyway.
   */
  private static final String TRUSTED = "CN=ucl,O=test";
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final HttpClient http = HttpClient.newHttpClient();

  /**
   * One instance is registered with both runtimes, so its lists collect calls from every test and
   * both servers.
   */
  private static final UclHandler handler = new UclHandler();
  private static UclCallbackServer ucl;
  private static Server server;
  private static Server serverWithoutDestination;

  @BeforeAll
  static void start() throws Exception {
    ucl = new UclCallbackServer().start(0);
    // The name matches "destination: ucl" in the YAML, and the user and password are what the
    // callback's Basic authorization is checked against.
    System.setProperty("destinations", "[{\"Name\":\"ucl\",\"URL\":\"" + ucl.getUrl()
        + "\",\"User\":\"ucl-user\",\"Password\":\"ucl-secret\"}]");
    // The empty string leaves the destination line blank, so this second runtime has no
    // destination, which rejectedRequests needs.
    server = serve(runtime("destination: ucl"));
    serverWithoutDestination = serve(runtime(""));
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    serverWithoutDestination.stop();
    ucl.stop();
    // Cleared so the destination does not carry over into later test classes in the same JVM.
    System.clearProperty("destinations");
  }

  private static CdsRuntime runtime(String destination) {
    // %s takes the destination line, indented so that it sits under ucl.
    String yaml = """
        cds:
          ucl:
            endpoint:
              enabled: true
              path: /ucl
            %s
            x509:
              trustedSubjects: ["CN=ucl, O=test"]
        """.formatted(destination);
    return CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(
        new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8))))
        .configurations().eventHandler(handler).complete();
  }

  /** Each enabled servlet adapter in its own ee10 context, as the program serves them. */
  private static Server serve(CdsRuntime runtime) throws Exception {
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    connector.setPort(0);
    server.addConnector(connector);
    ContextHandlerCollection contexts = new ContextHandlerCollection();
    ExtendedServiceLoader.loadAll(AdapterFactory.class, runtime).forEachRemaining(f -> {
      if (f instanceof ServletAdapterFactory factory && factory.isEnabled()) {
        String path = factory.getBasePath();
        ServletContextHandler context = new ServletContextHandler(path);
        // Puts the headers, keyed case-insensitively, and the query into HttpRequestInfo for this
        // request only. Clearing them in finally keeps the next request on the same thread from
        // seeing them.
        context.addFilter(new FilterHolder((req, res, chain) -> {
          HttpServletRequest request = (HttpServletRequest) req;
          Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
          Collections.list(request.getHeaderNames()).forEach(h -> headers.put(h, request.getHeader(h)));
          HttpRequestInfo.set(headers, ParameterInfoImpl.parseQuery(request.getQueryString()));
          try {
            chain.doFilter(req, res);
          } finally {
            HttpRequestInfo.clear();
          }
        }), "/*", EnumSet.of(DispatcherType.REQUEST));
        ServletHolder holder = new ServletHolder((Servlet) factory.create());
        for (String mapping : factory.getMappings()) {
          // The context already carries the base path, so a prefix of that length is dropped from
          // each mapping.
          context.addServlet(holder, mapping.substring(path.length()));
        }
        contexts.addHandler(context);
      }
    });
    server.setHandler(contexts);
    server.start();
    return server;
  }

  private static HttpResponse<String> patch(Server server, String path, String operation,
      String formation, String subject, String location) throws Exception {
    // operation is "assign" or "unassign", and the formation name picks the handler's branch. The
    // handler copies the two applicationTenantId values into its configuration.
    String body = """
        {"context": {"operation": "%s", "uclFormationId": "f-1", "uclFormationName": "%s"},
         "receiverTenant": {"applicationTenantId": "receiver-1"},
         "assignedTenant": {"applicationTenantId": "assigned-1"}}
        """.formatted(operation, formation);
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:"
        + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path))
        .method("PATCH", HttpRequest.BodyPublishers.ofString(body))
        .header("Content-Type", "application/json");
    if (subject != null) {
      request.header("x-ssl-client-subject-dn", subject);
    }
    // A Location header makes the call asynchronous: the tests then expect 202 and a callback to
    // this URL.
    if (location != null) {
      request.header("Location", location);
    }
    return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  private static HttpResponse<String> patch(String path, String operation, String formation)
      throws Exception {
    // A synchronous call to the server that has the destination, sent with the trusted subject.
    return patch(server, path, operation, formation, TRUSTED, null);
  }

  @Test
  void assignAnswersWithStateAndConfiguration() throws Exception {
    HttpResponse<String> response = patch("/ucl/tenant-1", "assign", "ready");
    assertEquals(200, response.statusCode());
    // Compared as JSON trees, so the body's key order and whitespace don't matter.
    assertEquals(MAPPER.readTree("""
        {"state": "CREATE_READY",
         "configuration": {"tenant": "tenant-1", "receiver": "receiver-1", "assigned": "assigned-1"}}
        """), MAPPER.readTree(response.body()));
  }

  @Test
  void asynchronousAssignCallsBackTheLocation() throws Exception {
    HttpResponse<String> response = patch(server, "/ucl/tenant-2", "assign", "ready", TRUSTED,
        ucl.getUrl() + "/v1/tenantMappings/42");
    assertEquals(202, response.statusCode());
    UclCallbackServer.Callback callback = ucl.awaitCallback(10, TimeUnit.SECONDS);
    assertNotNull(callback);
    assertEquals("/v1/tenantMappings/42", callback.path());
    // These are the Basic credentials of the "ucl" destination defined in start(), showing that
    // the callback went through that destination.
    assertEquals("Basic " + Base64.getEncoder().encodeToString(
        "ucl-user:ucl-secret".getBytes(StandardCharsets.UTF_8)), callback.authorization());
    assertEquals("CREATE_READY", callback.body().get("state").asText());
    assertEquals("tenant-2", callback.body().get("configuration").get("tenant").asText());

    // a handler error reaches UCL as error state
    assertEquals(202, patch(server, "/ucl/tenant-2", "assign", "fail", TRUSTED,
        ucl.getUrl() + "/v1/tenantMappings/43").statusCode());
    callback = ucl.awaitCallback(10, TimeUnit.SECONDS);
    assertNotNull(callback);
    assertEquals("CREATE_ERROR", callback.body().get("state").asText());
    // The ServiceException's message reaches the error field of the callback body.
    assertTrue(callback.body().get("error").asText().contains("formation rejected"));

    // so does an unexpected handler failure
    assertEquals(202, patch(server, "/ucl/tenant-2", "assign", "crash", TRUSTED,
        ucl.getUrl() + "/v1/tenantMappings/45").statusCode());
    callback = ucl.awaitCallback(10, TimeUnit.SECONDS);
    assertNotNull(callback);
    // An IllegalStateException, not a ServiceException, still produces the error state.
    assertEquals("CREATE_ERROR", callback.body().get("state").asText());
  }

  @Test
  void statesOfTheOperations() throws Exception {
    HttpResponse<String> pending = patch("/ucl/tenant-3", "assign", "pending");
    assertEquals(200, pending.statusCode());
    assertEquals("CONFIG_PENDING", MAPPER.readTree(pending.body()).get("state").asText());

    // The extra path segment is ignored: the handler gets tenant-3, the first segment after /ucl/.
    HttpResponse<String> unassigned = patch("/ucl/tenant-3/extra", "unassign", "ready");
    assertEquals(200, unassigned.statusCode());
    assertEquals("DELETE_READY", MAPPER.readTree(unassigned.body()).get("state").asText());
    // The list must match exactly: the unassign handler records a tenant only after its fail
    // check, so failed unassigns never appear, in whatever order the tests run.
    assertEquals(List.of("tenant-3"), handler.unassigned);
  }

  @Test
  void handlerErrorsGiveTheErrorStateWithTheirStatus() throws Exception {
    HttpResponse<String> assign = patch("/ucl/tenant-4", "assign", "fail");
    // The status comes from the BAD_REQUEST of the ServiceException that the handler throws.
    assertEquals(400, assign.statusCode());
    JsonNode body = MAPPER.readTree(assign.body());
    assertEquals("CREATE_ERROR", body.get("state").asText());
    assertTrue(body.get("error").asText().contains("formation rejected"), assign.body());

    HttpResponse<String> unassign = patch("/ucl/tenant-4", "unassign", "fail");
    assertEquals(400, unassign.statusCode());
    assertEquals("DELETE_ERROR", MAPPER.readTree(unassign.body()).get("state").asText());
  }

  @Test
  void rejectedRequests() throws Exception {
    // no tenant in the path
    assertEquals(400, patch("/ucl/", "assign", "ready").statusCode());
    // no trusted certificate
    assertEquals(401, patch(server, "/ucl/tenant-5", "assign", "ready", null, null).statusCode());
    assertEquals(401, patch(server, "/ucl/tenant-5", "assign", "ready", "CN=other", null)
        .statusCode());
    // asynchronous without a destination to call back through
    HttpResponse<String> noDestination = patch(serverWithoutDestination, "/ucl/tenant-5", "assign",
        "ready", TRUSTED, ucl.getUrl() + "/v1/tenantMappings/44");
    // These requests must be refused before any handler call; the assertion below checks that
    // tenant-5, used by all of them including the two 401 cases, was never passed to assign.
    assertEquals(500, noDestination.statusCode());
    assertEquals("UCL destination not defined", noDestination.body());
    assertTrue(handler.assigned.stream().noneMatch("tenant-5"::equals));
  }

  /** The application's handler of the UCL service. */
  @ServiceName(UclService.DEFAULT_NAME)
  static class UclHandler implements EventHandler {
    final List<String> assigned = new CopyOnWriteArrayList<>();
    final List<String> unassigned = new CopyOnWriteArrayList<>();

    @On
    void assign(AssignEventContext context) {
      // Recorded before the checks, so failed and crashed assigns are listed too, and only
      // requests that never reach the handler leave no entry.
      assigned.add(context.getTenant());
      if ("fail".equals(context.getUclContext().getUclFormationName())) {
        throw new ServiceException(ErrorStatuses.BAD_REQUEST, "formation rejected");
      }
      if ("crash".equals(context.getUclContext().getUclFormationName())) {
        throw new IllegalStateException("handler crashed");
      }
      SpiiResult result = SpiiResult.create();
      // "pending" sets ready to false, which the endpoint reports as CONFIG_PENDING; any other
      // formation that gets this far gives CREATE_READY.
      result.setReady(!"pending".equals(context.getUclContext().getUclFormationName()));
      result.setConfiguration(Map.of("tenant", context.getTenant(),
          "receiver", context.getUclReceiverTenant().get("applicationTenantId"),
          "assigned", context.getUclAssignedTenant().get("applicationTenantId")));
      context.setResult(result);
      context.setCompleted();
    }

    @On
    void unassign(UnassignEventContext context) {
      if ("fail".equals(context.getUclContext().getUclFormationName())) {
        throw new ServiceException(ErrorStatuses.BAD_REQUEST, "formation rejected");
      }
      unassigned.add(context.getTenant());
      context.setCompleted();
    }
  }
}
