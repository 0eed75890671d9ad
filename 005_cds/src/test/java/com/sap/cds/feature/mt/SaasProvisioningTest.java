/*
 * Runs one shared program with an mt-enabled hana binding, whose tenant schemas live in the
 * in-memory H2 database mt_tenants, and with a saas-registry binding pointing at a
 * SubscriptionRegistryServer. The tests drive the provisioning endpoint over HTTP and inspect the
 * resulting schemas directly through JDBC. Because the program and the registry are shared, the
 * tests use distinct tenant ids and add subscriptions to the registry as they need them. Two tests
 * start an extra program of their own with other bindings.
 */
package com.sap.cds.feature.mt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sap.cds.Result;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.runtime.CdsRuntime;

import stubs.servers.mt.SubscriptionRegistryServer;

/**
 * Multitenancy with tenant schemas in H2, through the SaaS provisioning endpoint of the running program: subscribe,
 * unsubscribe, upgrade, asynchronous subscription with the callback to the SaaS registry, tenant discovery and
 * routing of a tenant's requests to its schema; tenants as service-manager instances; no subscription without a
 * tenant database.
 */
class SaasProvisioningTest {

  /**
   * This is the same in-memory database the hana binding names, opened directly to inspect the
   * tenant schemas; the delay option keeps it open between these connections.
   */
  private static final String DB = "jdbc:h2:mem:mt_tenants;DB_CLOSE_DELAY=-1";
  private static final String BASE = "/mt/v1.0/subscriptions";

  static SubscriptionRegistryServer registry;
  static MtTestApp app;

  @BeforeAll
  static void start() throws Exception {
    // Client id and secret match those in the saas-registry binding below.
    registry = new SubscriptionRegistryServer("saas-client", "saas-secret").start(0);
    // %1$s puts the registry URL into both url and saas_registry_url; tenantid is what
    // readProviderTenant returns in a later test.
    String vcap = """
        {"hana": [{"name": "tenant-db", "label": "hana", "tags": ["mt-enabled"],
           "credentials": {"uri": "jdbc:h2:mem:mt_tenants", "username": "sa", "password": "", "database": "mt_tenants"}}],
         "saas-registry": [{"name": "registry", "label": "saas-registry", "plan": "application",
           "credentials": {"clientid": "saas-client", "clientsecret": "saas-secret", "url": "%1$s",
             "saas_registry_url": "%1$s", "tenantid": "provider-tenant"}}]}
        """.formatted(registry.getUrl());
    app = new MtTestApp("""
        server:
          host: 127.0.0.1
          port: 0
        cds:
          dataSource:
            url: jdbc:h2:mem:mt_app;DB_CLOSE_DELAY=-1
          multiTenancy:
            mtxs:
              enabled: true
            appUi:
              url: https://app.example.org
              tenantSeparator: "-"
        """, vcap);
  }

  @AfterAll
  static void stop() throws Exception {
    if (app != null) {
      app.close();
    }
    registry.stop();
  }

  @Test
  void subscribeUnsubscribeAndUpgrade() throws Exception {
    // The role mtcallback allows subscribing; the 201 body is the tenant's URL.
    HttpResponse<String> subscribed = app.send("PUT", BASE + "/tenants/t1", "{\"subscribedSubdomain\": \"one\"}",
        "mtcallback");
    assertEquals(201, subscribed.statusCode(), subscribed.body());
    assertEquals("https://one-app.example.org", subscribed.body());
    // Tenant t1's tables are in schema MT-t1, and the helper compares upper-cased names.
    assertTrue(tables("MT-t1").contains("CATALOGSERVICE_BOOKS"), tables("MT-t1").toString());

    assertEquals(201, app.send("PUT", BASE + "/tenants/t2", "{}", "mtcallback").statusCode());
    registry.addSubscription("t1", "one", "SUBSCRIBED");
    registry.addSubscription("t2", "two", "SUBSCRIBED");
    // Dropping a table and clearing the change log of MT-t2 means that CATALOGSERVICE_AUTHORS,
    // present again after the upgrade, shows the schema was deployed again.
    dropTable("MT-t2", "CatalogService_Authors");
    // Upgrades need the mtdeployment role; the last test gets 403 for the same call with
    // mtcallback.
    HttpResponse<String> upgraded = app.send("POST", BASE + "/upgrade", "{\"tenants\": [\"all\"]}", "mtdeployment");
    assertEquals(200, upgraded.statusCode(), upgraded.body());
    assertTrue(tables("MT-t2").contains("CATALOGSERVICE_AUTHORS"));

    assertEquals(204, app.send("DELETE", BASE + "/tenants/t2", "{}", "mtcallback").statusCode());
    // Unsubscribing leaves schema MT-t2 with no tables.
    assertTrue(tables("MT-t2").isEmpty());
  }

  @Test
  void asynchronousSubscriptionReportsToTheRegistry() throws Exception {
    // A STATUS_CALLBACK header makes the subscription asynchronous: 202 at once, with the result
    // posted to that path at the registry later.
    HttpResponse<String> accepted = app.send("PUT", BASE + "/tenants/t3", "{\"subscribedSubdomain\": \"three\"}",
        "mtcallback", "STATUS_CALLBACK", "/saas-manager/v1/subscription-callback/42/result");
    assertEquals(202, accepted.statusCode(), accepted.body());
    Instant end = Instant.now().plus(Duration.ofSeconds(30));
    // Polls every 100 ms for up to 30 seconds; if no callback came, get(0) below throws and fails
    // the test.
    while (registry.getCallbacks().isEmpty() && Instant.now().isBefore(end)) {
      Thread.sleep(100);
    }
    SubscriptionRegistryServer.Callback callback = registry.getCallbacks().get(0);
    assertEquals("/saas-manager/v1/subscription-callback/42/result", callback.path());
    assertEquals("SUCCEEDED", callback.body().get("status").asText(), callback.body().toString());
    // The callback carries the same kind of URL a synchronous subscription returns, here built
    // from subdomain three.
    assertEquals("https://three-app.example.org", callback.body().get("subscriptionUrl").asText());
    assertTrue(tables("MT-t3").contains("CATALOGSERVICE_BOOKS"));
  }

  @Test
  void tenantsAndProviderTenantFromTheRegistry() {
    registry.addSubscription("t9", "nine", "SUBSCRIBED");
    // Only the SUBSCRIBED state counts as a tenant, so t8 with UNSUBSCRIBE_FAILED is left out
    // below.
    registry.addSubscription("t8", "eight", "UNSUBSCRIBE_FAILED");
    TenantProviderService tenants = app.runtime.getServiceCatalog()
        .getService(TenantProviderService.class, TenantProviderService.DEFAULT_NAME);
    assertTrue(tenants.readTenants().contains("t9"));
    assertFalse(tenants.readTenants().contains("t8"));
    assertEquals("provider-tenant", tenants.readProviderTenant());
  }

  @Test
  void aTenantsRequestsUseItsSchemaOnly() throws Exception {
    assertEquals(201, app.send("PUT", BASE + "/tenants/r1", "{}", "mtcallback").statusCode());
    assertEquals(201, app.send("PUT", BASE + "/tenants/r2", "{}", "mtcallback").statusCode());
    CdsRuntime runtime = app.runtime;
    ApplicationService catalog = runtime.getServiceCatalog().getService(ApplicationService.class, "CatalogService");
    // The tenant is set per request context, so the insert goes to r1's schema only.
    runtime.requestContext().modifyUser(u -> u.setTenant("r1")).run(c -> {
      catalog.run(Insert.into("CatalogService.Books").entry(Map.of("ID", 1, "title", "Dune")));
    });
    Result inR1 = runtime.requestContext().modifyUser(u -> u.setTenant("r1"))
        .run(c -> catalog.run(Select.from("CatalogService.Books")));
    Result inR2 = runtime.requestContext().modifyUser(u -> u.setTenant("r2"))
        .run(c -> catalog.run(Select.from("CatalogService.Books")));
    // single fails unless exactly one row is found, so r1 holds Dune alone while r2 has no rows.
    assertEquals("Dune", inR1.single().get("title"));
    assertEquals(0, inR2.rowCount());
  }

  @Test
  void serviceManagerInstancesAreTheTenantsDatabases() throws Exception {
    // A separate program whose tenant databases come from a service-manager binding instead of
    // hana, with its own database names; try-with-resources closes it after the test.
    try (MtTestApp sm = new MtTestApp("""
        cds:
          dataSource:
            url: jdbc:h2:mem:mt_app_sm;DB_CLOSE_DELAY=-1
          multiTenancy:
            mtxs:
              enabled: true
        """, """
        {"service-manager": [{"name": "instances", "label": "service-manager", "tags": ["mt-enabled"],
           "credentials": {"xsappname": "app", "sm_url": "jdbc:h2:mem:mt_sm;DB_CLOSE_DELAY=-1", "url": "%s",
             "clientid": "sm-client", "clientsecret": "sm-secret"}}]}
        """.formatted(registry.getUrl()))) {
      assertEquals(201, sm.send("PUT", BASE + "/tenants/m1", "{}", "mtcallback").statusCode());
      assertEquals(201, sm.send("PUT", BASE + "/tenants/m2", "{}", "mtcallback").statusCode());
      ApplicationService catalog = sm.runtime.getServiceCatalog().getService(ApplicationService.class, "CatalogService");
      sm.runtime.requestContext().modifyUser(u -> u.setTenant("m1"))
          .run(c -> catalog.run(Insert.into("CatalogService.Books").entry(Map.of("ID", 1, "title", "Dune"))));
      assertEquals(0, sm.runtime.requestContext().modifyUser(u -> u.setTenant("m2"))
          .run(c -> catalog.run(Select.from("CatalogService.Books"))).rowCount());
      assertEquals(204, sm.send("DELETE", BASE + "/tenants/m2", "{}", "mtcallback").statusCode());
      // Exactly m1 is left after m2 is deleted, so this program's tenant list holds none of the
      // shared program's tenants.
      assertEquals(List.of("m1"), sm.runtime.getServiceCatalog()
          .getService(TenantProviderService.class, TenantProviderService.DEFAULT_NAME).readTenants());
    }
  }

  @Test
  void withoutTenantDatabaseNoSubscriptionSucceeds() throws Exception {
    try (MtTestApp plain = new MtTestApp("""
        cds:
          dataSource:
            url: jdbc:h2:mem:mt_app_plain;DB_CLOSE_DELAY=-1
          multiTenancy:
            mtxs:
              enabled: true
        """, "{}")) {
      // With empty bindings there is no tenant database, and the subscription ends in 500.
      assertEquals(500, plain.send("PUT", BASE + "/tenants/p1", "{}", "mtcallback").statusCode());
    }
  }

  @Test
  void subscriptionNeedsTheCallbackScopeAndAValidTenant() throws Exception {
    // Without the mtcallback role, both the subscription and the dependency list are refused with
    // 403; with it, the dependency list is empty.
    assertEquals(403, app.send("PUT", BASE + "/tenants/t5", "{}", "someone").statusCode());
    assertEquals(403, app.send("GET", BASE + "/dependencies", null, "someone").statusCode());
    assertEquals("[]", app.send("GET", BASE + "/dependencies", null, "mtcallback").body());
    // t.5 is not accepted as a tenant id and yields 400.
    assertEquals(400, app.send("PUT", BASE + "/tenants/t.5", "{}", "mtcallback").statusCode());
    assertEquals(403, app.send("POST", BASE + "/upgrade", "{\"tenants\": [\"t1\"]}", "mtcallback").statusCode());
    assertTrue(tables("MT-t5").isEmpty());
    assertTrue(tables("MT-t.5").isEmpty());
  }

  /**
   * Lists the table names of a schema, upper-cased. getTables takes the schema as a pattern in
   * which _ and % are wildcards, and these schema names contain neither.
   */
  private static List<String> tables(String schema) throws Exception {
    try (Connection c = DriverManager.getConnection(DB, "sa", "");
        ResultSet rs = c.getMetaData().getTables(null, schema, "%", new String[] { "TABLE" })) {
      List<String> names = new java.util.ArrayList<>();
      while (rs.next()) {
        names.add(rs.getString("TABLE_NAME").toUpperCase());
      }
      return names;
    }
  }

  private static void dropTable(String schema, String table) throws Exception {
    try (Connection c = DriverManager.getConnection(DB, "sa", "")) {
      // The schema is quoted because MT-t2 contains a hyphen; the table name is not quoted, so H2
      // upper-cases it to CATALOGSERVICE_AUTHORS.
      c.createStatement().execute("DROP TABLE \"" + schema + "\"." + table);
      c.createStatement().execute("DELETE FROM \"" + schema + "\".DATABASECHANGELOG");
    }
  }
}
