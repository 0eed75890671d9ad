/*
 * Starts and stops the whole program. start loads the environment, then reads the CSN model, opens
 * the H2 data source with its schema and completes the runtime from all three before any HTTP
 * handler exists. contexts then turns every enabled servlet adapter factory into servlets under
 * per-base-path Jetty contexts, and the root context always carries the index page. Each context
 * has a filter that publishes the request's headers and query to HttpRequestInfo for the time of
 * the call and maps a ServiceException to an HTTP error. stop reverses start: the server first,
 * then every service in the catalog.
 */
package com.sap.cds.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.sql.DataSource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.h2.jdbcx.JdbcDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.cds.adapter.AdapterFactory;
import com.sap.cds.adapter.IndexContentProvider;
import com.sap.cds.adapter.IndexContentProviderFactory;
import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.services.Service;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.impl.HttpRequestInfo;
import com.sap.cds.services.impl.ParameterInfoImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.ExtendedServiceLoader;

/**
 * The program: reads application.yaml (the path given as argument, else the classpath copy),
 * builds the runtime from csn.json, the data source and every runtime configuration on the class
 * path, and serves every enabled servlet adapter in one Jetty on a loopback port until stopped.
 * Javax servlets run in ee8 contexts, jakarta servlets in ee10 contexts, one per base path.
 */
public class CdsApplication {

  private static final Logger logger = LoggerFactory.getLogger(CdsApplication.class);

  private final CdsRuntime runtime;
  private final Server server;

  private CdsApplication(CdsRuntime runtime, Server server) {
    this.runtime = runtime;
    this.server = server;
  }

  /**
   * Blocks the main thread in join until the server stops; the shutdown hook runs stop when the
   * JVM exits, for example on Ctrl-C.
   */
  public static void main(String[] args) throws Exception {
    CdsApplication app = start(args.length > 0 ? Path.of(args[0]) : null);
    Runtime.getRuntime().addShutdownHook(new Thread(app::stop, "cds-shutdown"));
    app.server.join();
  }

  /** Starts the program with the given application.yaml, or the classpath copy if null. */
  public static CdsApplication start(Path applicationYaml) throws Exception {
    CdsEnvironment environment = CdsEnvironmentImpl.load(applicationYaml != null
        ? Files.newInputStream(applicationYaml)
        : CdsApplication.class.getResourceAsStream("/application.yaml"));
    CdsModel model = readModel(environment.getProperty("cds.model", String.class, "csn.json"));
    DataSource dataSource = openDataSource(environment);
    CdsRuntime runtime = CdsRuntimeConfigurer.create(environment).cdsModel(model)
        .dataSource(dataSource).configurations().complete();

    // Binds to loopback unless server.host says otherwise. Port 0 lets the system pick a free
    // port, which getLocalPort then reports in the log line and in getPort.
    String host = environment.getProperty("server.host", String.class, "127.0.0.1");
    int port = environment.getProperty("server.port", Integer.class, 8080);
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost(host);
    connector.setPort(port);
    server.addConnector(connector);
    server.setHandler(contexts(runtime));
    server.start();
    logger.info("Serving on http://{}:{}/", host, connector.getLocalPort());
    return new CdsApplication(runtime, server);
  }

  public CdsRuntime getCdsRuntime() {
    return runtime;
  }

  public int getPort() {
    return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  /**
   * The server is stopped first so no request reaches a service while the services stop. A failing
   * server stop is only logged, so the services are still stopped.
   */
  public void stop() {
    try {
      server.stop();
    } catch (Exception e) {
      logger.warn("Stopping the server failed", e);
    }
    runtime.getServiceCatalog().getServices(Service.class).forEach(Service::stop);
    logger.info("Stopped");
  }

  /**
   * A file at that path on disk wins over the classpath resource of the same name, which is looked
   * up from the classpath root. If neither exists the stream is null, which try-with-resources
   * accepts, so the explicit IOException is what reports the missing model.
   */
  private static CdsModel readModel(String resource) throws IOException {
    Path file = Path.of(resource);
    try (InputStream in = Files.exists(file) ? Files.newInputStream(file)
        : CdsApplication.class.getResourceAsStream("/" + resource)) {
      if (in == null) {
        throw new IOException("CSN model not found: " + resource);
      }
      return CdsModelReader.read(in);
    }
  }

  /** The configured H2 database (in memory by default), with schema.sql run on it. */
  private static DataSource openDataSource(CdsEnvironment environment) throws IOException {
    JdbcDataSource h2 = new JdbcDataSource();
    // DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive after its last connection closes.
    // Without it, the tables made by the schema connection below would vanish when that connection
    // closes.
    h2.setURL(environment.getProperty("cds.dataSource.url", String.class,
        "jdbc:h2:mem:cds;DB_CLOSE_DELAY=-1"));
    h2.setUser(environment.getProperty("cds.dataSource.username", String.class, "sa"));
    h2.setPassword(environment.getProperty("cds.dataSource.password", String.class, ""));
    String schema = environment.getProperty("cds.dataSource.schema", String.class, "schema.sql");
    // The schema is read only from the classpath. If it is absent, no DDL runs and the data source
    // is returned unchanged.
    try (InputStream in = CdsApplication.class.getResourceAsStream("/" + schema)) {
      if (in != null) {
        String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        try (Connection c = h2.getConnection(); Statement s = c.createStatement()) {
          // Statements are split on ";" and blank pieces are skipped, for example the empty tail
          // after a final semicolon. A failing statement stops the loop and surfaces as
          // IllegalStateException.
          for (String statement : sql.split(";")) {
            if (!statement.isBlank()) {
              s.execute(statement);
            }
          }
        } catch (SQLException e) {
          throw new IllegalStateException("Cannot create the schema: " + e.getMessage(), e);
        }
      }
    }
    return h2;
  }

  /** One servlet context per base path; the root context serves the index page. */
  private static ContextHandlerCollection contexts(CdsRuntime runtime) {
    Map<String, org.eclipse.jetty.ee8.servlet.ServletContextHandler> javaxContexts =
        new LinkedHashMap<>();
    Map<String, org.eclipse.jetty.ee10.servlet.ServletContextHandler> jakartaContexts =
        new LinkedHashMap<>();
    // The root context is created before any adapter. Its empty-string mapping matches only the
    // context root itself, so "/nothing" under it gives 404.
    jakartaContexts.put("/", jakartaContext("/"));
    jakartaContexts.get("/").addServlet(
        new org.eclipse.jetty.ee10.servlet.ServletHolder(new IndexServlet(runtime)), "");

    for (Iterator<AdapterFactory> it = ExtendedServiceLoader.loadAll(AdapterFactory.class,
        runtime); it.hasNext();) {
      // Only enabled servlet adapter factories are served. Other adapter factories and disabled
      // ones are skipped without creating anything.
      if (!(it.next() instanceof ServletAdapterFactory factory) || !factory.isEnabled()) {
        continue;
      }
      String base = factory.getBasePath();
      Object servlet = factory.create();
      List<String> mappings = new ArrayList<>();
      for (String mapping : factory.getMappings()) {
        mappings.add("/".equals(base) ? mapping
            : mapping.startsWith(base) ? mapping.substring(base.length()) : mapping);
      }
      // The servlet's API picks the Jetty environment: javax servlets go to ee8 contexts and
      // jakarta servlets to ee10 contexts. Factories sharing a base path share one context of that
      // kind.
      if (servlet instanceof javax.servlet.Servlet s) {
        var holder = new org.eclipse.jetty.ee8.servlet.ServletHolder(s);
        var context = javaxContexts.computeIfAbsent(base, CdsApplication::javaxContext);
        mappings.forEach(m -> context.addServlet(holder, m.isEmpty() ? "/" : m));
      } else if (servlet instanceof jakarta.servlet.Servlet s) {
        var holder = new org.eclipse.jetty.ee10.servlet.ServletHolder(s);
        var context = jakartaContexts.computeIfAbsent(base, CdsApplication::jakartaContext);
        mappings.forEach(m -> context.addServlet(holder, m.isEmpty() ? "/" : m));
      } else {
        logger.warn("{} created no servlet", factory.getClass().getName());
        continue;
      }
      logger.info("Serving {} at {} {}", servlet.getClass().getName(), base, mappings);
    }
    ContextHandlerCollection contexts = new ContextHandlerCollection();
    // ee8 contexts are added through get(), while ee10 contexts are handlers themselves. All javax
    // contexts are added before all jakarta contexts.
    javaxContexts.values().forEach(c -> contexts.addHandler(c.get()));
    jakartaContexts.values().forEach(contexts::addHandler);
    return contexts;
  }

  private static org.eclipse.jetty.ee8.servlet.ServletContextHandler javaxContext(String path) {
    var context = new org.eclipse.jetty.ee8.servlet.ServletContextHandler();
    context.setContextPath(path);
    // The filter covers every path of the context, but only for REQUEST dispatches, so forwards,
    // includes and error dispatches do not set or clear the request info again.
    context.addFilter(new org.eclipse.jetty.ee8.servlet.FilterHolder(new javax.servlet.Filter() {
      @Override
      public void doFilter(javax.servlet.ServletRequest request,
          javax.servlet.ServletResponse response, javax.servlet.FilterChain chain)
          throws IOException, javax.servlet.ServletException {
        var http = (javax.servlet.http.HttpServletRequest) request;
        HttpRequestInfo.set(headers(Collections.list(http.getHeaderNames()), http::getHeader),
            ParameterInfoImpl.parseQuery(http.getQueryString()));
        // A ServiceException thrown anywhere in the chain becomes an error response with the
        // exception's HTTP status and message. The finally clears HttpRequestInfo whether the
        // chain returns or throws.
        try {
          chain.doFilter(request, response);
        } catch (ServiceException e) { // e.g. a bad token's user, resolved before the servlet
          ((javax.servlet.http.HttpServletResponse) response)
              .sendError(e.getErrorStatus().getHttpStatus(), e.getMessage());
        } finally {
          HttpRequestInfo.clear();
        }
      }
    }), "/*", EnumSet.of(javax.servlet.DispatcherType.REQUEST));
    return context;
  }

  private static org.eclipse.jetty.ee10.servlet.ServletContextHandler jakartaContext(String path) {
    var context = new org.eclipse.jetty.ee10.servlet.ServletContextHandler(path);
    // Same filter as in javaxContext, written against the jakarta API for ee10 contexts.
    context.addFilter(new org.eclipse.jetty.ee10.servlet.FilterHolder(new jakarta.servlet.Filter() {
      @Override
      public void doFilter(jakarta.servlet.ServletRequest request,
          jakarta.servlet.ServletResponse response, jakarta.servlet.FilterChain chain)
          throws IOException, jakarta.servlet.ServletException {
        var http = (jakarta.servlet.http.HttpServletRequest) request;
        HttpRequestInfo.set(headers(Collections.list(http.getHeaderNames()), http::getHeader),
            ParameterInfoImpl.parseQuery(http.getQueryString()));
        try {
          chain.doFilter(request, response);
        } catch (ServiceException e) { // e.g. a bad token's user, resolved before the servlet
          ((jakarta.servlet.http.HttpServletResponse) response)
              .sendError(e.getErrorStatus().getHttpStatus(), e.getMessage());
        } finally {
          HttpRequestInfo.clear();
        }
      }
    }), "/*", EnumSet.of(jakarta.servlet.DispatcherType.REQUEST));
    return context;
  }

  /**
   * The case-insensitive TreeMap lets a lookup of "authorization" find a header sent as
   * "Authorization". Names differing only in case end up as one entry, and the last one put wins.
   */
  private static Map<String, String> headers(List<String> names, Function<String, String> value) {
    Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    names.forEach(name -> headers.put(name, value.apply(name)));
    return headers;
  }

  /** The page at "/": the sections of every enabled index content provider. */
  private static final class IndexServlet extends jakarta.servlet.http.HttpServlet {

    private static final long serialVersionUID = 1L;
    private final transient CdsRuntime runtime;

    IndexServlet(CdsRuntime runtime) {
      this.runtime = runtime;
    }

    @Override
    protected void doGet(jakarta.servlet.http.HttpServletRequest request,
        jakarta.servlet.http.HttpServletResponse response) throws IOException {
      // Providers are loaded anew on each GET and sorted by ascending order(), so a provider with
      // order 1 writes its section before one with order 5.
      List<IndexContentProvider> providers = new ArrayList<>();
      ExtendedServiceLoader.loadAll(IndexContentProviderFactory.class, runtime)
          .forEachRemaining(f -> {
            if (f.isEnabled()) {
              providers.add(f.create());
            }
          });
      providers.sort((a, b) -> Integer.compare(a.order(), b.order()));
      response.setContentType("text/html;charset=utf-8");
      String baseUrl = request.getRequestURL().toString().replaceAll("/$", "");
      try (PrintWriter writer = response.getWriter()) {
        writer.println("<!DOCTYPE html><html><head><title>CDS application</title></head><body>");
        writer.println("<h1>CDS application</h1>");
        for (IndexContentProvider provider : providers) {
          writer.println("<h2>" + provider.getSectionTitle() + "</h2>");
          provider.writeContent(writer, baseUrl);
        }
        writer.println("</body></html>");
      } catch (UncheckedIOException e) {
        throw e.getCause();
      }
    }
  }
}
