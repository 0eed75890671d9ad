/*
 * Builds a runtime from inline YAML that enables the ORD endpoint under /ord/v1 with one own
 * document and two external links. It adds an EDMX provider that knows a single service and serves
 * every enabled servlet adapter through Jetty on a loopback port. The HTTP tests pass the
 * client-certificate subject in the x-ssl-client-subject-dn header and check the configuration,
 * the document, the EDMX, not-found paths and the rejection of untrusted callers. Two tests call
 * the index content providers and OrdJsonInputStream directly, without HTTP.
 */
package com.sap.cds.feature.ord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.eclipse.jetty.ee10.servlet.FilterHolder;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sap.cds.adapter.AdapterFactory;
import com.sap.cds.adapter.IndexContentProvider;
import com.sap.cds.adapter.IndexContentProviderFactory;
import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.edmx.EdmxV4Provider;
import com.sap.cds.feature.ord.processor.CdsOrdNodeProcessor;
import com.sap.cds.feature.ord.processor.OrdJsonInputStream;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.impl.HttpRequestInfo;
import com.sap.cds.services.impl.ParameterInfoImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.ExtendedServiceLoader;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.Servlet;
import jakarta.servlet.http.HttpServletRequest;

/** The ORD endpoint as the runtime registers it, served by Jetty on a loopback port. */
class OrdEndpointTest {

  /**
   * Differs from the configured trusted subject only by the space after the comma, and the tests
   * expect the endpoint to accept it anyway.
   */
  private static final String TRUSTED = "CN=ucl, O=test";
  /**
   * The access-strategy type that every listed document and every kept resource definition must
   * carry.
   */
  private static final String MTLS = "sap:cmp-mtls:v1";
  /**
   * The body the provider returns, compared with the served EDMX body.
   */
  private static final String EDMX = "<edmx:Edmx Version=\"4.0\"/>";
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private static CdsRuntime runtime;
  private static Server server;
  private static URI base;
  private static final HttpClient http = HttpClient.newHttpClient();

  @BeforeAll
  static void start() throws Exception {
    // The second link is not a URL, and configurationListsOwnAndExternalDocuments expects exactly
    // two documents, so that link must not appear in the list.
    String yaml = """
        cds:
          ord:
            endpoint:
              enabled: true
              path: /ord/v1
            ordPath: ord/test-document.json
            ordLinks:
              - name: partner
                link: http://127.0.0.1:1/partner/ord.json
              - name: broken
                link: no url
          ucl:
            x509:
              trustedSubjects: ["CN=ucl,O=test"]
        """;
    // the EDMX V4 provider of the OData adapter, here for one namespaced service
    EdmxV4Provider edmx = new EdmxV4Provider() {
      @Override
      public String getETag(String key) {
        return null;
      }

      @Override
      public InputStream getEdmx(String key) {
        // Only this fully qualified name yields EDMX; any other key gets null, and
        // anythingElseIsNotFound expects 404 for such a service.
        return "my.bookshop.CatalogService".equals(key)
            ? new ByteArrayInputStream(EDMX.getBytes(StandardCharsets.UTF_8)) : null;
      }
    };
    runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(
        new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8))))
        .configurations().provider(edmx).complete();
    server = serve(runtime);
    // The port is read back from the started connector because port 0 was requested. The trailing
    // slash lets get() resolve relative paths below /ord/v1/.
    base = URI.create("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0])
        .getLocalPort() + "/ord/v1/");
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
  }

  /** Each enabled servlet adapter in its own ee10 context, as the program serves them. */
  static Server serve(CdsRuntime runtime) throws Exception {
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
        // Copies the request's headers into a case-insensitive map and its query into
        // HttpRequestInfo for the duration of the request. The finally block clears them, so a
        // later request on the same pooled thread starts without stale values.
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
          context.addServlet(holder, mapping.substring(path.length()));
        }
        contexts.addHandler(context);
      }
    });
    server.setHandler(contexts);
    server.start();
    return server;
  }

  private static HttpResponse<String> get(String path, String subject) throws Exception {
    // Relative paths resolve below base: "" gives /ord/v1/ itself, while a path starting with "/"
    // replaces the whole path of base.
    HttpRequest.Builder request = HttpRequest.newBuilder(base.resolve(path));
    if (subject != null) {
      // Without a subject the header is left out entirely, which gives the first 401 in
      // callersWithoutATrustedCertificateAreRejected.
      request.header("x-ssl-client-subject-dn", subject);
    }
    return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  @Test
  void configurationListsOwnAndExternalDocuments() throws Exception {
    HttpResponse<String> response = get("", TRUSTED);
    assertEquals(200, response.statusCode());
    JsonNode documents = MAPPER.readTree(response.body()).get("openResourceDiscoveryV1")
        .get("documents");
    // Two entries are expected, the own document and the partner link; if the count differs, the
    // body is shown as the message.
    assertEquals(2, documents.size(), response.body());
    List<String> urls = new ArrayList<>();
    documents.forEach(d -> {
      urls.add(d.get("url").asText());
      assertEquals(MTLS, d.get("accessStrategies").get(0).get("type").asText());
    });
    // The own document's URL is the endpoint path, then "/documents/", then the configured
    // ordPath.
    assertTrue(urls.containsAll(List.of("/ord/v1/documents/ord/test-document.json",
        "http://127.0.0.1:1/partner/ord.json")), urls.toString());
  }

  @Test
  void documentKeepsOnlyEdmxDefinitionsWithTheConfiguredAccessStrategy() throws Exception {
    HttpResponse<String> response = get("documents/ord/test-document.json", TRUSTED);
    assertEquals(200, response.statusCode());
    assertEquals("application/json", response.headers().firstValue("Content-Type").orElse("")
        .split(";")[0]);
    JsonNode api = MAPPER.readTree(response.body()).get("apiResources").get(0);
    JsonNode definitions = api.get("resourceDefinitions");
    assertEquals(1, definitions.size());
    assertEquals("edmx", definitions.get(0).get("type").asText());
    assertEquals("[{\"type\":\"" + MTLS + "\"}]", definitions.get(0).get("accessStrategies")
        .toString());
    // The title is the service name without its namespace my.bookshop.
    assertEquals("CatalogService", api.get("title").asText());
  }

  @Test
  void edmxOfANamespacedService() throws Exception {
    // Because this path starts with "/", base.resolve uses it as the full path. The namespaced
    // service name appears both in the API resource ID and in the file name.
    HttpResponse<String> response = get(
        "/ord/v1/customer:apiResource:my.bookshop.CatalogService:v1/edmx/my.bookshop.CatalogService.edmx",
        TRUSTED);
    assertEquals(200, response.statusCode());
    assertEquals(EDMX, response.body());
  }

  @Test
  void anythingElseIsNotFound() throws Exception {
    assertEquals(404, get("other", TRUSTED).statusCode());
    // The not-found cases are an unknown path, an EDMX file path without the API resource segment,
    // and a service the provider doesn't know.
    assertEquals(404, get("edmx/my.bookshop.CatalogService.edmx", TRUSTED).statusCode());
    assertEquals(404, get("a/b/my.bookshop.Unknown.edmx", TRUSTED).statusCode());
  }

  @Test
  void callersWithoutATrustedCertificateAreRejected() throws Exception {
    assertEquals(401, get("", null).statusCode());
    // A well-formed subject with another CN still gets 401.
    assertEquals(401, get("documents/ord/test-document.json", "CN=other, O=test").statusCode());
  }

  @Test
  void indexSectionLinksTheDocument() {
    StringWriter out = new StringWriter();
    List<String> titles = new ArrayList<>();
    // Only enabled factories count, and exactly one section, the ORD one, is expected.
    ExtendedServiceLoader.loadAll(IndexContentProviderFactory.class, runtime).forEachRemaining(f -> {
      if (f.isEnabled()) {
        IndexContentProvider provider = f.create();
        titles.add(provider.getSectionTitle());
        provider.writeContent(new PrintWriter(out, true), "http://127.0.0.1");
      }
    });
    assertEquals(List.of("Open Resource Discovery endpoints"), titles);
    assertTrue(out.toString().contains(
        "<a href=\"/ord/v1/documents/ord/test-document.json\"><span>/documents/ord/test-document.json"),
        out.toString());
  }

  @Test
  void processorsRemoveAndGenerateNodes() throws Exception {
    // The remover drops both policyLevel nodes, the one at the root and the one inside the
    // package, which leaves {"title":"t"}. The generator matches nothing but adds generatedNode at
    // the top level, because the root lacks it.
    CdsOrdNodeProcessor remove = new TestProcessor("policyLevel"::equals, false);
    CdsOrdNodeProcessor generate = new TestProcessor(n -> false, true);
    String json = "{\"policyLevel\":\"none\",\"packages\":[{\"policyLevel\":\"x\",\"title\":\"t\"}]}";
    try (InputStream in = new OrdJsonInputStream(
        new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), List.of(remove, generate))) {
      JsonNode result = MAPPER.readTree(in);
      assertFalse(result.has("policyLevel"));
      assertEquals("{\"title\":\"t\"}", result.get("packages").get(0).toString());
      assertEquals("generated", result.get("generatedNode").asText());
    }
  }

  /** Removes the matching nodes, or generates one node named "generatedNode". */
  private record TestProcessor(Predicate<String> predicate, boolean canGenerate)
      implements CdsOrdNodeProcessor {

    @Override
    public String getGeneratedNodeName() {
      return canGenerate ? "generatedNode" : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends TreeNode> Optional<T> process(String nodeName, T previousNode) {
      // A null previous node marks a generation call and yields the text "generated"; any matched
      // node gets empty and is therefore removed.
      return previousNode == null ? Optional.of((T) TextNode.valueOf("generated")) : Optional.empty();
    }

    @Override
    public void setCdsRuntime(CdsRuntime runtime) {
    }
  }
}
