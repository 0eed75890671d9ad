/*
 * Starts a SidecarServer that serves the model and a base EDMX and provisions tenant SQLite files
 * into a temporary directory. A program runs with mock mode and that sidecar. One test then checks
 * subscription, routing of a tenant's queries to its file, the tenant EDMX, upgrade and
 * unsubscription.
 */
package com.sap.cds.feature.mt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.services.utils.model.DynamicModelUtils;

import stubs.servers.mt.SidecarServer;

/** The mock mode: the sidecar provisions each tenant as a SQLite file, requests of a tenant use its file. */
class SqliteMockTest {

  private static final String BASE = "/mt/v1.0/subscriptions";

  /**
   * Static, so one directory serves the whole class; JUnit deletes it after the tests.
   */
  @TempDir
  static Path sqlite;
  static SidecarServer sidecar;
  static MtTestApp app;

  @BeforeAll
  static void start() throws Exception {
    // Model, DDL and EDMX are read once from the test resources and handed to the sidecar below.
    String csn;
    String ddl;
    String edmx;
    try (InputStream model = SqliteMockTest.class.getResourceAsStream("/csn.json");
        InputStream schema = SqliteMockTest.class.getResourceAsStream("/schema.sql");
        InputStream edmxFile = SqliteMockTest.class.getResourceAsStream("/edmx/CatalogService.xml")) {
      csn = new String(model.readAllBytes(), StandardCharsets.UTF_8);
      ddl = new String(schema.readAllBytes(), StandardCharsets.UTF_8);
      edmx = new String(edmxFile.readAllBytes(), StandardCharsets.UTF_8);
    }
    // as the stand-in servers start it
    sidecar = new SidecarServer(csn).baseEdmx(edmx).provisioning(sqlite, ddl).start(0);
    // Bindings are empty, so tenant databases come only from the sidecar's provisioning; PT0.05S
    // polls every 50 ms, and sqliteDirectory is the directory the sidecar writes to.
    app = new MtTestApp("""
        server:
          host: 127.0.0.1
          port: 0
        cds:
          dataSource:
            url: jdbc:h2:mem:mt_app4;DB_CLOSE_DELAY=-1
          multiTenancy:
            mtxs:
              enabled: true
            sidecar:
              url: %s
            provisioning:
              pollingInterval: PT0.05S
            mock:
              enabled: true
              sqliteDirectory: %s
        """.formatted(sidecar.getUrl(), sqlite), "{}");
  }

  @AfterAll
  static void stop() throws Exception {
    app.close();
    sidecar.stop();
  }

  @Test
  void sidecarProvisionsTenantFilesThatRequestsAreRoutedTo() throws Exception {
    assertEquals(201, app.send("PUT", BASE + "/tenants/s1", "{}", "mtcallback").statusCode());
    assertEquals(201, app.send("PUT", BASE + "/tenants/s2", "{}", "mtcallback").statusCode());
    // Each tenant's file is named after it, here s1.db.
    assertTrue(Files.exists(sqlite.resolve("s1.db")));

    CdsRuntime runtime = app.runtime;
    TenantProviderService tenants = runtime.getServiceCatalog().getService(TenantProviderService.class,
        TenantProviderService.DEFAULT_NAME);
    assertTrue(tenants.readTenants().containsAll(java.util.List.of("s1", "s2")));
    ApplicationService catalog = runtime.getServiceCatalog().getService(ApplicationService.class, "CatalogService");
    // The tenant of the request context picks the file, so Emma lands in s1.db only.
    runtime.requestContext().modifyUser(u -> u.setTenant("s1")).run(c -> {
      catalog.run(Insert.into("CatalogService.Books").entry(Map.of("ID", 1, "title", "Emma")));
    });
    // The cast unboxes the Long result so that assertEquals compares two long values.
    assertEquals(1, (long) runtime.requestContext().modifyUser(u -> u.setTenant("s1"))
        .run(c -> catalog.run(Select.from("CatalogService.Books")).rowCount()));
    assertEquals(0, (long) runtime.requestContext().modifyUser(u -> u.setTenant("s2"))
        .run(c -> catalog.run(Select.from("CatalogService.Books")).rowCount()));
    // the tenant's EDMX for the OData adapter
    MetaDataAccessor<String> edmx = new DynamicModelUtils(runtime).createMetadataAccessor((e, s) -> e, null, null);
    // The accessor built with null cache parameters uses the MtxUtils defaults, and the identity
    // creator returns the EDMX text as served, which is expected to hold the Books entity set of
    // the base EDMX.
    assertTrue(edmx.getEdmx(ModelId.create("s1").odata("CatalogService", "en", "v2").build(), Integer.MAX_VALUE)
        .contains("EntitySet Name=\"Books\""));

    // The upgrade of all tenants needs the mtdeployment role.
    assertEquals(200, app.send("POST", BASE + "/upgrade", "{\"tenants\": [\"all\"]}", "mtdeployment").statusCode());
    assertEquals(204, app.send("DELETE", BASE + "/tenants/s2", "{}", "mtcallback").statusCode());
    // Unsubscribing deletes the tenant's file, not just its entry.
    assertFalse(Files.exists(sqlite.resolve("s2.db")));
    // the unsubscribed tenant's cached data source is dropped: subscribed again, it has no books
    assertEquals(204, app.send("DELETE", BASE + "/tenants/s1", "{}", "mtcallback").statusCode());
    // The new subscription provisions a fresh file, so the Emma row inserted before must not show
    // up.
    assertEquals(201, app.send("PUT", BASE + "/tenants/s1", "{}", "mtcallback").statusCode());
    assertEquals(0, (long) runtime.requestContext().modifyUser(u -> u.setTenant("s1"))
        .run(c -> catalog.run(Select.from("CatalogService.Books")).rowCount()));
  }
}
