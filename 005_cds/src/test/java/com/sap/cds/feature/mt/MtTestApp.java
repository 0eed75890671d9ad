/*
 * Starts one complete program per instance and sends it HTTP requests. The constructor builds the
 * runtime and its database first, then the Jetty server with a request filter and the servlet
 * adapters, and only then starts it. send reads the bound port from that server, and close stops
 * the server before stopping every service of the runtime.
 */
package com.sap.cds.feature.mt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jetty.ee8.servlet.FilterHolder;
import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.h2.jdbcx.JdbcDataSource;

import com.sap.cds.adapter.AdapterFactory;
import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.Service;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.impl.HttpRequestInfo;
import com.sap.cds.services.impl.ParameterInfoImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.ExtendedServiceLoader;

/**
 * The program as the tests run it: the runtime built by the configurer from a YAML, the model (csn.json) and an
 * H2 database with schema.sql, and every enabled javax servlet adapter on a loopback port chosen at run time.
 * Requests are sent as a test user with the given roles.
 */
final class MtTestApp implements AutoCloseable {

  final CdsRuntime runtime;
  private final Server server;
  private final HttpClient http = HttpClient.newHttpClient();

  MtTestApp(String yaml, String vcapServices) throws Exception {
    // The bindings JSON is offered as a system property only while the runtime is built, and it is
    // cleared in finally even when building fails, so a later instance sees only its own.
    System.setProperty("test.vcap.services", vcapServices);
    try (InputStream model = MtTestApp.class.getResourceAsStream("/csn.json")) {
      CdsEnvironmentImpl environment = CdsEnvironmentImpl
          .load(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)));
      JdbcDataSource h2 = new JdbcDataSource();
      // The database URL comes from cds.dataSource.url of the YAML, so each test's YAML picks its
      // own in-memory database.
      h2.setURL(environment.getProperty("cds.dataSource.url", String.class, null));
      h2.setUser("sa");
      try (Connection c = h2.getConnection(); Statement s = c.createStatement()) {
        // Statements are cut at every semicolon, so schema.sql must hold no semicolons other than
        // statement ends; blank pieces, such as the text after the last semicolon, are skipped.
        for (String statement : schema().split(";")) {
          if (!statement.isBlank()) {
            s.execute(statement);
          }
        }
      }
      // The schema exists before the runtime is configured with this data source.
      runtime = CdsRuntimeConfigurer.create(environment).cdsModel(CdsModelReader.read(model)).dataSource(h2)
          .configurations().complete();
    } finally {
      System.clearProperty("test.vcap.services");
    }
    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    // Port 0 lets the system pick a free port; send asks the connector for the port that was
    // bound.
    connector.setPort(0);
    server.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler();
    context.setContextPath("/");
    // Headers go into a case-insensitive map and the query into HttpRequestInfo for the request's
    // thread; clearing in finally keeps a pooled thread from carrying them into its next request.
    context.addFilter(new FilterHolder((request, response, chain) -> {
      javax.servlet.http.HttpServletRequest httpRequest = (javax.servlet.http.HttpServletRequest) request;
      Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      Collections.list(httpRequest.getHeaderNames()).forEach(n -> headers.put(n, httpRequest.getHeader(n)));
      HttpRequestInfo.set(headers, ParameterInfoImpl.parseQuery(httpRequest.getQueryString()));
      try {
        chain.doFilter(request, response);
      } finally {
        HttpRequestInfo.clear();
      }
    }), "/*", EnumSet.of(javax.servlet.DispatcherType.REQUEST));
    for (Iterator<AdapterFactory> it = ExtendedServiceLoader.loadAll(AdapterFactory.class, runtime); it.hasNext();) {
      // Only enabled factories whose created object is a javax servlet are mounted; create is
      // called here once per such factory.
      if (it.next() instanceof ServletAdapterFactory factory && factory.isEnabled()
          && factory.create() instanceof javax.servlet.Servlet servlet) {
        // One holder serves all mappings of a factory, so all its paths reach the same servlet
        // instance.
        ServletHolder holder = new ServletHolder(servlet);
        for (String mapping : factory.getMappings()) {
          context.addServlet(holder, mapping);
        }
      }
    }
    server.setHandler(context);
    server.start();
  }

  static String schema() throws IOException {
    try (InputStream in = MtTestApp.class.getResourceAsStream("/schema.sql")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  HttpResponse<String> send(String method, String path, String body, String roles, String... headers)
      throws Exception {
    // Index 0 is the only connector added in the constructor.
    int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
        .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
        .header("Content-Type", "application/json");
    if (roles != null) {
      request.header("x-test-roles", roles);
    }
    // Extra headers come as name, value pairs; an odd last name has no value and is dropped, e.g.
    // (A, 1, B) sends only A: 1.
    for (int i = 0; i + 1 < headers.length; i += 2) {
      request.header(headers[i], headers[i + 1]);
    }
    return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  @Override
  public void close() throws Exception {
    server.stop();
    runtime.getServiceCatalog().getServices(Service.class).forEach(Service::stop);
  }
}
