/*
 * Uses two programs. app has MTXS enabled and an mt-enabled hana binding whose tenant schemas live
 * in the H2 database mt_tenants2; sidecarApp points only at a SidecarServer that serves the base
 * CSN. The subscription and routing tests subscribe tenants through MtSubscriptionService as a
 * privileged user and reach their schemas through the data sources RoutingDataSourceFactory
 * creates. The model test stores tenant models at the sidecar over HTTP and watches its request
 * count to tell cached answers from reloads. Programs and sidecar are shared across tests, which
 * keep to distinct tenant ids.
 */
package com.sap.cds.feature.mt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sap.cds.CdsDataStoreConnector;
import com.sap.cds.feature.mt.lib.runtime.DbHealthIndicatorImpl;
import com.sap.cds.feature.mt.lib.runtime.TenantAwareDataSource;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.jdbc.JdbcDataStoreConnector;
import com.sap.cds.mt.CdsDataStoreLookup;
import com.sap.cds.mt.RoutingDataStoreConnectorCreator;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.mt.ExtensibilityService;
import com.sap.cds.services.mt.ModelChangedEventContext;
import com.sap.cds.services.mt.MtSubscriptionService;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.services.utils.model.DynamicModelUtils;

import stubs.servers.mt.SidecarServer;

/**
 * Tenants in the H2 schemas of an instance lifecycle manager, subscribed through the deprecated API; the
 * per-tenant data-store connector and the database health; and tenant models from the sidecar.
 */
@SuppressWarnings("deprecation")
class TenantDataAndModelTest {

  static MtTestApp app;
  static MtTestApp sidecarApp;
  static SidecarServer sidecar;
  static String baseCsn;

  @BeforeAll
  static void start() throws Exception {
    // The tenant database gets a name of its own, since in-memory H2 databases of the same name
    // are shared within one JVM.
    app = new MtTestApp("""
        server:
          host: 127.0.0.1
          port: 0
        cds:
          dataSource:
            url: jdbc:h2:mem:mt_app2;DB_CLOSE_DELAY=-1
          multiTenancy:
            mtxs:
              enabled: true
        """, """
        {"hana": [{"name": "tenant-db", "label": "hana", "tags": ["mt-enabled"],
           "credentials": {"uri": "jdbc:h2:mem:mt_tenants2", "username": "sa", "password": "", "database": "mt_tenants2"}}]}
        """);
    try (InputStream in = TenantDataAndModelTest.class.getResourceAsStream("/csn.json")) {
      baseCsn = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    sidecar = new SidecarServer(baseCsn).start(0);
    // A sidecar URL makes isDynamicModelEnabled true, so this program loads tenant models from the
    // sidecar.
    sidecarApp = new MtTestApp("""
        server:
          host: 127.0.0.1
          port: 0
        cds:
          dataSource:
            url: jdbc:h2:mem:mt_app3;DB_CLOSE_DELAY=-1
          multiTenancy:
            sidecar:
              url: %s
        """.formatted(sidecar.getUrl()), "{}");
  }

  @AfterAll
  static void stop() throws Exception {
    app.close();
    sidecarApp.close();
    sidecar.stop();
  }

  @Test
  void deprecatedApiSubscribesDeploysAndListsDependencies() {
    CdsRuntime runtime = app.runtime;
    MtSubscriptionService service = runtime.getServiceCatalog().getService(MtSubscriptionService.class,
        MtSubscriptionService.DEFAULT_NAME);
    // The privileged user may call the deprecated API; the plain request context below is refused.
    runtime.requestContext().privilegedUser().run(c -> {
      assertTrue(service.getDependencies().isEmpty());
      service.subscribe(new SubscriptionPayload(Map.of()), "d1");
      // A tenant id containing MT- is listed unchanged, as the readTenants check below shows.
      service.subscribe(new SubscriptionPayload(Map.of()), "a-MT-b");
      SidecarUpgradePayload upgrade = new SidecarUpgradePayload();
      upgrade.tenants = new String[] { "d1" };
      service.deploy(upgrade);
    });
    TenantProviderService tenants = runtime.getServiceCatalog().getService(TenantProviderService.class,
        TenantProviderService.DEFAULT_NAME);
    assertTrue(tenants.readTenants().containsAll(List.of("d1", "a-MT-b")), tenants.readTenants().toString());
    // without privileges or the deployment scope the deprecated API refuses
    assertThrows(ServiceException.class, () -> runtime.requestContext().run(c -> {
      SidecarUpgradePayload upgrade = new SidecarUpgradePayload();
      upgrade.tenants = new String[] { "d1" };
      service.deploy(upgrade);
    }));
  }

  @Test
  void connectorPerTenantAndDatabaseHealth() throws Exception {
    CdsRuntime runtime = app.runtime;
    MtSubscriptionService service = runtime.getServiceCatalog().getService(MtSubscriptionService.class,
        MtSubscriptionService.DEFAULT_NAME);
    runtime.requestContext().privilegedUser().run(c -> {
      service.subscribe(new SubscriptionPayload(Map.of()), "c1");
      service.subscribe(new SubscriptionPayload(Map.of()), "c2");
    });
    RoutingDataSourceFactory factory = new RoutingDataSourceFactory();
    factory.setCdsRuntime(runtime);
    // create maps data sources by binding name; tenant-db is the name of the hana binding above,
    // and the returned source picks the schema of the tenant in the current request context.
    DataSource routing = factory.create().get("tenant-db");

    // The lookup creates one connector per tenant over the runtime's model for that tenant, with
    // connections opened in a request context for that tenant. The second function is true when
    // the model given to it is no longer the runtime's model instance for that tenant. The cache
    // parameters are 10 entries, one hour and one hour.
    CdsDataStoreLookup lookup = new CdsDataStoreLookup(tenant -> JdbcDataStoreConnector.create(
        runtime.getCdsModel(tenant), () -> connection(runtime, routing, tenant), () -> null),
        (tenant, model) -> model != runtime.getCdsModel(tenant),
        new CacheParams(10, 1, TimeUnit.HOURS, 1, TimeUnit.HOURS, true), null);
    CdsDataStoreConnector c1 = lookup.getCdsDataStoreConnector("c1");
    // The same tenant gets the cached connector instance back.
    assertSame(c1, lookup.getCdsDataStoreConnector("c1"));
    c1.connect().execute(Insert.into("CatalogService.Books").entry(Map.of("ID", 7, "title", "Emma")));
    assertEquals(1, c1.connect().execute(Select.from("CatalogService.Books")).rowCount());
    // c2's schema does not see c1's row.
    assertEquals(0, lookup.getCdsDataStoreConnector("c2").connect().execute(Select.from("CatalogService.Books"))
        .rowCount());

    // the deprecated connector follows the tenant of the current request
    CdsDataStoreConnector routed = new RoutingDataStoreConnectorCreator(
        () -> RequestContext.getCurrent(runtime).getUserInfo().getTenant(),
        () -> lookup.getCdsDataStoreConnector(RequestContext.getCurrent(runtime).getUserInfo().getTenant())).create();
    // Both suppliers read the tenant of the current request, so the one routed connector reaches
    // c1's row only inside a c1 request.
    assertEquals(1, (long) runtime.requestContext().modifyUser(u -> u.setTenant("c1"))
        .run(c -> routed.connect().execute(Select.from("CatalogService.Books")).rowCount()));
    assertEquals(0, (long) runtime.requestContext().modifyUser(u -> u.setTenant("c2"))
        .run(c -> routed.connect().execute(Select.from("CatalogService.Books")).rowCount()));

    // The routing source is cast to TenantAwareDataSource, which create is thus shown to return.
    // The three functions build the health text, UP or DOWN plus details, so a result starting
    // with UP shows the SELECT 1 check did not report the database as down.
    DbHealthIndicatorImpl<String> health = new DbHealthIndicatorImpl<>("SELECT 1", (TenantAwareDataSource) routing, 0L,
        () -> "UP", (key, details) -> "DOWN " + details, (key, details) -> "UP " + details);
    assertTrue(health.health().startsWith("UP"), health.health());
  }

  @Test
  void routingNeedsATenant() {
    CdsRuntime runtime = app.runtime;
    RoutingDataSourceFactory factory = new RoutingDataSourceFactory();
    factory.setCdsRuntime(runtime);
    DataSource routing = factory.create().get("tenant-db");
    // Without a tenant in the request context no connection is handed out, and a ServiceException
    // ends the run.
    assertThrows(ServiceException.class, () -> runtime.requestContext().run(c -> {
      try (Connection c1 = routing.getConnection()) {
        return c1;
      } catch (SQLException e) {
        throw new IllegalStateException(e);
      }
    }));
    // For a tenant never subscribed, getConnection throws SQLException, which connection wraps;
    // the wrapper's message is the cause's class and message, so the SQLException's text must name
    // the tenant.
    IllegalStateException unknown = assertThrows(IllegalStateException.class,
        () -> connection(runtime, routing, "never-subscribed"));
    assertTrue(unknown.getCause() instanceof SQLException);
    assertTrue(unknown.getMessage().contains("never-subscribed"), unknown.getMessage());
  }

  @Test
  void tenantModelFromTheSidecarIsCachedUntilItChanges() throws Exception {
    CdsRuntime runtime = sidecarApp.runtime;
    // Adds entity ext.Notes, with an Integer key ID, to a copy of the base CSN and stores it as
    // x1's model at the sidecar.
    ObjectNode extended = (ObjectNode) new ObjectMapper().readTree(baseCsn);
    ((ObjectNode) extended.get("definitions")).putObject("ext.Notes").put("kind", "entity").putObject("elements")
        .putObject("ID").put("type", "cds.Integer").put("key", true);
    put(sidecar.getUrl() + "/mtx/v1/metadata/csn/x1", extended.toString());

    CdsModel x1 = runtime.getCdsModel("x1");
    assertTrue(x1.findEntity("ext.Notes").isPresent());
    // x2's model lacks the entity stored for x1.
    assertFalse(runtime.getCdsModel("x2").findEntity("ext.Notes").isPresent());
    int requests = sidecar.getRequestCount();
    assertSame(x1, runtime.getCdsModel("x1"));
    // A second read of x1 returns the cached instance without a request to the sidecar.
    assertEquals(requests, sidecar.getRequestCount());

    // a model change of the tenant reloads it: an unchanged model (304) keeps the cached instance
    modelChanged(runtime, "x1");
    // Exactly one sidecar request per change event.
    assertEquals(requests + 1, sidecar.getRequestCount());
    assertSame(x1, runtime.getCdsModel("x1"));
    put(sidecar.getUrl() + "/mtx/v1/metadata/csn/x1", baseCsn);
    modelChanged(runtime, "x1");
    // Storing the base CSN again and signalling a change yields a new instance without ext.Notes.
    assertNotSame(x1, runtime.getCdsModel("x1"));
    assertFalse(runtime.getCdsModel("x1").findEntity("ext.Notes").isPresent());

    // the EDMX of a service for the OData adapter
    MetaDataAccessor<String> edmx = new DynamicModelUtils(runtime)
        .createMetadataAccessor((content, service) -> service + ":" + content, null, null);
    put(sidecar.getUrl() + "/mtx/v1/metadata/edmx/x1?name=CatalogService&language=en", "<edmx/>");
    // The creator builds service + : + content, so CatalogService:<edmx/> shows it gets the served
    // EDMX first and the service name second; the stored URL's name and language match the model
    // id's odata values.
    assertEquals("CatalogService:<edmx/>",
        edmx.getEdmx(ModelId.create("x1").odata("CatalogService", "en", "v2").build(), Integer.MAX_VALUE));
  }

  /**
   * Emits the model-changed event in a request context whose tenant is the one to reload.
   */
  private static void modelChanged(CdsRuntime runtime, String tenant) {
    ExtensibilityService extensibility = runtime.getServiceCatalog().getService(ExtensibilityService.class,
        ExtensibilityService.DEFAULT_NAME);
    runtime.requestContext().modifyUser(u -> u.setTenant(tenant))
        .run(c -> {
          extensibility.emit(ModelChangedEventContext.create());
        });
  }

  /**
   * Stores a body at the sidecar and requires 204 No Content.
   */
  private static void put(String url, String body) throws Exception {
    HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
        .PUT(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(204, response.statusCode());
  }

  /**
   * Opens a routed connection as the given tenant; a SQLException is wrapped into an
   * IllegalStateException with it as cause, which routingNeedsATenant checks.
   */
  private static Connection connection(CdsRuntime runtime, DataSource routing, String tenant) {
    return runtime.requestContext().modifyUser(u -> u.setTenant(tenant)).run(c -> {
      try {
        return routing.getConnection();
      } catch (SQLException e) {
        throw new IllegalStateException(e);
      }
    });
  }

}
