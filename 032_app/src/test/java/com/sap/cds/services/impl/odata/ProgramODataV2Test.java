/*
 * Uses the running program as its own OData V2 remote. The YAML points RemoteCatalog at the
 * program's port, and seed authors and books are written locally into CatalogService before any
 * test runs. Statements run on RemoteCatalog then cross HTTP into CatalogService, and the tests
 * compare the results with local reads. All tests share one program, started once and stopped
 * once, and every service call runs inside a request context via call.
 */
package com.sap.cds.services.impl.odata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.cds.Result;
import com.sap.cds.app.CdsApplication;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Update;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.cds.RemoteService;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * The program's own OData V2 endpoint as the remote: application.yaml configures the remote service
 * RemoteCatalog of type odata-v2 at the program's port, and its statements reach CatalogService
 * over HTTP.
 */
class ProgramODataV2Test {

  private static CdsApplication app;
  private static RemoteService remote;
  private static ApplicationService catalog;

  @BeforeAll
  static void start(@TempDir Path dir) throws Exception {
    // The port must be known before start because the YAML also names it in the remote URL. A
    // ServerSocket on port 0 picks a free one and is closed again so the program can bind it.
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Path yaml = dir.resolve("application.yaml");
    Files.writeString(yaml, """
        server:
          host: 127.0.0.1
          port: %1$d
        cds:
          model: app-csn.json
          dataSource:
            url: jdbc:h2:mem:remote-odata;DB_CLOSE_DELAY=-1
          remote:
            services:
              RemoteCatalog:
                type: odata-v2
                destination:
                  properties: { URL: "http://127.0.0.1:%1$d/odata/v2" }
                http:
                  service: CatalogService
        """.formatted(port));
    app = CdsApplication.start(yaml);
    CdsRuntime runtime = app.getCdsRuntime();
    remote = runtime.getServiceCatalog().getService(RemoteService.class, "RemoteCatalog");
    catalog = runtime.getServiceCatalog().getService(ApplicationService.class, "CatalogService");
    call(() -> catalog.run(Insert.into("CatalogService.Authors").entries(List.of(
        Map.of("ID", 1, "name", "Emily Brontë"), Map.of("ID", 2, "name", "Edgar Allan Poe")))));
    call(() -> catalog.run(Insert.into("CatalogService.Books").entries(List.of(
        Map.of("ID", 1, "title", "Wuthering Heights", "stock", 12, "author_ID", 1),
        Map.of("ID", 2, "title", "The Raven", "stock", 3, "author_ID", 2),
        Map.of("ID", 3, "title", "Eleonora", "stock", 7, "author_ID", 2)))));
  }

  @AfterAll
  static void stop() {
    app.stop();
  }

  /**
   * Runs the code inside a new request context of the runtime and returns its result.
   */
  private static <T> T call(Supplier<T> code) {
    return app.getCdsRuntime().requestContext().run(rc -> code.get());
  }

  @Test
  void readsThroughTheProgramsEndpoint() {
    // Of the seed rows, Wuthering Heights (stock 12) and Eleonora (stock 7) pass the filter, which
    // is why inlineCount is 2. Sorted by title descending they are Wuthering Heights then
    // Eleonora, and limit(1, 1) skips one row and keeps one, so the result is Eleonora, by author
    // 2, Edgar Allan Poe.
    Result result = call(() -> remote.run(Select.from("RemoteCatalog.Books")
        .columns(CQL.get("title"), CQL.to("author").expand("name"))
        .where(b -> b.get("stock").gt(2).and(b.get("title").contains("r")))
        .orderBy(List.of(CQL.get("title").desc())).limit(1, 1).inlineCount()));

    assertEquals(List.of("Eleonora"), result.stream().map(r -> r.get("title")).collect(Collectors.toList()));
    assertEquals(2, result.inlineCount());
    assertEquals("Edgar Allan Poe", ((Map<?, ?>) result.single().get("author")).get("name"));
  }

  @Test
  void writesThroughTheProgramsEndpoint() {
    // Book 10 is inserted and then updated to stock 40; book 11 is inserted and then deleted. The
    // local read of IDs from 10 upward must therefore show only book 10 with stock 40.
    call(() -> remote.run(Insert.into("RemoteCatalog.Books").entries(List.of(
        Map.of("ID", 10, "title", "Villette", "stock", 1), Map.of("ID", 11, "title", "Ligeia", "stock", 2)))));
    call(() -> remote.run(Update.entity(app.getCdsRuntime().getCdsModel().getEntity("RemoteCatalog.Books"))
        .data("stock", 40).where(b -> b.get("ID").eq(10))));
    call(() -> remote.run(Delete.from(app.getCdsRuntime().getCdsModel().getEntity("RemoteCatalog.Books"))
        .where(b -> b.get("ID").eq(11))));

    Result local = call(() -> catalog.run(Select.from("CatalogService.Books").where(b -> b.get("ID").ge(10))));
    assertEquals(List.of(Map.of("ID", 10, "stock", 40)), local.stream()
        .map(r -> Map.of("ID", r.get("ID"), "stock", r.get("stock"))).collect(Collectors.toList()));
  }

  @Test
  void errorOfTheProgramsEndpointBecomesServiceException() {
    // Book 1 already exists from the seed data, so the endpoint's insert fails. The remote reports
    // that failure as a ServiceException with status 502.
    ServiceException e = assertThrows(ServiceException.class, () -> call(() -> remote.run(
        Insert.into("RemoteCatalog.Books").entry(Map.of("ID", 1, "title", "Again")))));
    assertEquals(502, e.getErrorStatus().getHttpStatus());
  }
}
