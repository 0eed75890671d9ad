/*
 * Starts the real program from a YAML written to a temporary directory and checks it over HTTP and
 * through its service catalog. Each test stops the program in finally. Each test uses its own
 * in-memory H2 database name, because DB_CLOSE_DELAY=-1 keeps those databases alive for the whole
 * JVM. The helper start nests extra cds settings under the cds key, and get fetches a body.
 */
package com.sap.cds.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.cds.Result;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.services.cds.ApplicationService;

/** The program as the README starts it: its YAML, model, schema and server. */
class CdsApplicationTest {

  @Test
  void startsServesItsPortRunsTheModelAndStops(@TempDir Path dir) throws Exception {
    Path yaml = dir.resolve("application.yaml");
    // Port 0 lets the system choose a free port; app.getPort() then reads the bound one.
    Files.writeString(yaml, """
        server:
          host: 127.0.0.1
          port: 0
        cds:
          dataSource:
            url: jdbc:h2:mem:apptest;DB_CLOSE_DELAY=-1
        """);
    CdsApplication app = CdsApplication.start(yaml);
    HttpClient http = HttpClient.newHttpClient();
    URI base = URI.create("http://127.0.0.1:" + app.getPort() + "/");
    try {
      HttpResponse<String> index = http.send(HttpRequest.newBuilder(base).build(),
          HttpResponse.BodyHandlers.ofString());
      assertEquals(200, index.statusCode());
      assertTrue(index.body().contains("<h1>"), index.body());
      HttpResponse<String> missing = http.send(HttpRequest.newBuilder(base.resolve("nothing"))
          .build(), HttpResponse.BodyHandlers.ofString());
      assertEquals(404, missing.statusCode());
      // every enabled adapter factory is served: javax servlets in ee8, jakarta ones in ee10
      assertEquals("javax /a/b", get(http, base.resolve("javax/a/b")));
      assertEquals("jakarta /x", get(http, base.resolve("jakarta/v1/x")));
      assertEquals(404, http.send(HttpRequest.newBuilder(base.resolve("disabled/x")).build(),
          HttpResponse.BodyHandlers.ofString()).statusCode());

      // the CSN service runs on the schema of schema.sql
      ApplicationService catalog = app.getCdsRuntime().getServiceCatalog()
          .getService(ApplicationService.class, "CatalogService");
      assertNotNull(catalog);
      // A successful insert and select show that schema.sql created the Books table behind the CSN
      // service.
      catalog.run(Insert.into("CatalogService.Books")
          .entry(Map.of("ID", 1, "title", "Dune", "author_ID", 7)));
      Result books = catalog.run(Select.from("CatalogService.Books"));
      assertEquals("Dune", books.single().get("title"));
    } finally {
      app.stop();
    }
    // After stop, nothing listens on the port any more, so the client cannot connect.
    assertThrows(ConnectException.class, () -> http.send(HttpRequest.newBuilder(base).build(),
        HttpResponse.BodyHandlers.ofString()));
  }

  @Test
  void writesOfBooksAreReadThroughTheChangeViewAndTheStorageIsRefused(@TempDir Path dir)
      throws Exception {
    CdsApplication app = start(dir, "changes", "");
    HttpClient http = HttpClient.newHttpClient();
    String catalog = "http://127.0.0.1:" + app.getPort() + "/odata/v2/catalog/";
    try {
      // A 201 for the OData V2 POST shows the book was created before the change view is read.
      assertEquals(201, http.send(HttpRequest.newBuilder(URI.create(catalog + "Books"))
          .header("Content-Type", "application/json")
          .POST(HttpRequest.BodyPublishers.ofString("{\"ID\": 1, \"title\": \"Dune\"}")).build(),
          HttpResponse.BodyHandlers.ofString()).statusCode());
      // the display texts are virtual elements, filled after the read
      String view = get(http, URI.create(catalog + "ChangeView?$format=json"));
      assertTrue(view.contains("\"attribute\":\"title\",\"attributeText\":\"title\","
          + "\"valueChangedFrom\":null,\"valueChangedTo\":\"Dune\""), view);
      assertTrue(view.contains("\"modification\":\"create\",\"modificationText\":\"Create\""),
          view);
      // Reading Changes directly is refused with 403, while ChangeView above serves the same
      // changes.
      assertEquals(403, http.send(HttpRequest.newBuilder(URI.create(catalog + "Changes")).build(),
          HttpResponse.BodyHandlers.ofString()).statusCode());
    } finally {
      app.stop();
    }
  }

  @Test
  void invalidTokenIsUnauthorizedOnEveryAdapter(@TempDir Path dir) throws Exception {
    // The secrets tree with an xsappname file is what the k8s secretsPath below points at.
    Path uaa = Files.createDirectories(dir.resolve("secrets/xsuaa/uaa"));
    Files.writeString(uaa.resolve("xsappname"), "app");
    CdsApplication app = start(dir, "token", """
          environment: { k8s: { secretsPath: "%s" } }
          ucl: { endpoint: { enabled: true }, x509: { trustedSubjects: ["CN=ucl"] } }
        """.formatted(dir.resolve("secrets")));
    HttpClient http = HttpClient.newHttpClient();
    URI base = URI.create("http://127.0.0.1:" + app.getPort() + "/");
    try {
      assertEquals(401, http.send(HttpRequest.newBuilder(base.resolve("odata/v2/catalog/Authors"))
          .header("Authorization", "Bearer not-a-jwt").build(),
          HttpResponse.BodyHandlers.ofString()).statusCode());
      // The request carries the trusted subject "CN=ucl", so the 401 comes from the malformed
      // bearer token and not from the client certificate check.
      assertEquals(401, http.send(HttpRequest.newBuilder(base.resolve("ucl/t1"))
          .header("Authorization", "Bearer not-a-jwt").header("x-ssl-client-subject-dn", "CN=ucl")
          .method("PATCH", HttpRequest.BodyPublishers.ofString("{}")).build(),
          HttpResponse.BodyHandlers.ofString()).statusCode());
    } finally {
      app.stop();
    }
  }

  @Test
  void theOrdDocumentNamesTheEntryPointWhereTheServiceIsServed(@TempDir Path dir) throws Exception {
    CdsApplication app = start(dir, "ord", """
          ord: { endpoint: { enabled: true }, ordPath: ord/document.json }
          security: { authentication: { authenticateMetadataEndpoints: false } }
        """);
    HttpClient http = HttpClient.newHttpClient();
    URI base = URI.create("http://127.0.0.1:" + app.getPort() + "/");
    try {
      // Spaces are removed from the document so the pattern matches. The first entry point's path,
      // without its leading slash, is captured and then requested with a trailing slash.
      java.util.regex.Matcher entryPoint = java.util.regex.Pattern.compile("\"entryPoints\":\\[\"/([^\"]+)\"")
          .matcher(get(http, base.resolve("ord/v1/documents/ord/document.json")).replace(" ", ""));
      assertTrue(entryPoint.find());
      HttpResponse<String> service = http.send(HttpRequest.newBuilder(base.resolve(entryPoint.group(1)
          + "/")).build(), HttpResponse.BodyHandlers.ofString());
      assertEquals(200, service.statusCode());
      assertTrue(service.body().contains("Books"), service.body());
    } finally {
      app.stop();
    }
  }

  private static CdsApplication start(Path dir, String database, String cds) throws Exception {
    Path yaml = dir.resolve("application.yaml");
    // The caller's cds text is appended after the dataSource line, so each of its lines must start
    // with two spaces to land under the cds key.
    Files.writeString(yaml, """
        server: { host: 127.0.0.1, port: 0 }
        cds:
          dataSource: { url: "jdbc:h2:mem:%s;DB_CLOSE_DELAY=-1" }
        %s""".formatted(database, cds));
    return CdsApplication.start(yaml);
  }

  private static String get(HttpClient http, URI uri) throws Exception {
    return http.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString())
        .body();
  }
}
