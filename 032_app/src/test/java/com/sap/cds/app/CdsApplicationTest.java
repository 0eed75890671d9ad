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
      catalog.run(Insert.into("CatalogService.Books")
          .entry(Map.of("ID", 1, "title", "Dune", "author_ID", 7)));
      Result books = catalog.run(Select.from("CatalogService.Books"));
      assertEquals("Dune", books.single().get("title"));
    } finally {
      app.stop();
    }
    assertThrows(ConnectException.class, () -> http.send(HttpRequest.newBuilder(base).build(),
        HttpResponse.BodyHandlers.ofString()));
  }

  private static String get(HttpClient http, URI uri) throws Exception {
    return http.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString())
        .body();
  }
}
