/*
 * Runs HanaMtService against an HanaMtServer on a free port whose containers are schemas of an
 * in-memory H2 database, so the tests can open each created container over JDBC. start builds a
 * single service for all tests from a binding whose credentials point at the server and carry the
 * client id and secret the server was started with; stop shuts the server down. The tests share
 * server, service and database, so each test uses its own tenant ids.
 */
package com.sap.cds.feature.mt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sap.cds.feature.mt.lib.subscription.BindingParameters;
import com.sap.cds.feature.mt.lib.subscription.PollingParameters;
import com.sap.cds.feature.mt.lib.subscription.ProvisioningParameters;
import com.sap.cds.feature.mt.lib.subscription.ServiceInstance;
import com.sap.cds.feature.mt.lib.subscription.ServiceSpecification;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.hana.mt.service.HanaMtService;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import stubs.servers.mt.HanaMtServer;

/** The HANA multitenancy client against its stand-in: a tenant's container and credentials. */
class HanaMtServiceTest {

  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the server and
   * the schemas helper see the same schemas.
   */
  private static final String DB = "jdbc:h2:mem:hana_mt;DB_CLOSE_DELAY=-1";
  static HanaMtServer server;
  static HanaMtService service;

  @BeforeAll
  static void start() throws Exception {
    server = new HanaMtServer("hana-client", "hana-secret", "db-1", DB, "sa", "").start(0);
    ServiceBinding binding = DefaultServiceBinding.builder().withName("hana-mt").withServiceName("hana")
        .withCredentials(Map.of("baseurl", server.getUrl(),
            "uaa", Map.of("clientid", "hana-client", "clientsecret", "hana-secret", "url", server.getUrl())))
        .build();
    // Polls every 20 ms for at most 20 seconds.
    service = new HanaMtService(binding, ServiceSpecification.Builder.create()
        .polling(PollingParameters.Builder.create().interval(Duration.ofMillis(20)).timeout(Duration.ofSeconds(20))
            .build())
        .build(), Duration.ofSeconds(10), "app", null);
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  @Test
  void createsReadsAndDeletesATenantsContainer() throws Exception {
    ServiceInstance created = service.createInstance("h1", new ProvisioningParameters(), new BindingParameters());
    String schema = (String) created.getCredentials().get("schema");
    // Connecting with the returned URL and creating a table in the returned schema shows that the
    // credentials lead to a usable container.
    try (Connection c = DriverManager.getConnection((String) created.getCredentials().get("url"), "sa", "")) {
      c.setSchema(schema);
      c.createStatement().execute("CREATE TABLE Notes (ID INTEGER)");
    }
    assertEquals(created.getId(), service.getInstance("h1", true).get().getId());
    // db-1 is the database id the server was started with.
    assertTrue(service.getDatabaseIds(true).contains("db-1"));
    // creating again finds the existing container
    assertEquals(created.getId(),
        service.createInstance("h1", new ProvisioningParameters(), new BindingParameters()).getId());

    // After deletion the tenant has no instance and its schema is gone from H2.
    service.deleteInstance("h1");
    assertFalse(service.getInstance("h1", true).isPresent());
    assertFalse(schemas().contains(schema));
  }

  @Test
  void tenantsAreFoundAcrossPages() throws Exception {
    for (String tenant : List.of("p1", "p2", "p3")) {
      // Each tenant names its own database_id and an explicit hana_tenant_id, which must be a UUID
      // as the last test shows, so getDatabaseIds must gather three distinct ids.
      service.createInstance(tenant, new ProvisioningParameters(
          Map.of("hana_tenant_id", UUID.randomUUID().toString(), "database_id", "db-" + tenant)),
          new BindingParameters());
    }
    assertTrue(service.getDatabaseIds(true).containsAll(Set.of("db-p1", "db-p2", "db-p3")));
    assertTrue(service.getInstance("p3", false).isPresent());
  }

  @Test
  void aTenantIdMustBeGivenAndAnExplicitHanaTenantIdBeAUuid() {
    // A tenant id of only a space counts as missing and ends in InternalError.
    assertThrows(InternalError.class, () -> service.getInstance(" ", false));
    InternalError noUuid = assertThrows(InternalError.class, () -> service.createInstance("x1",
        new ProvisioningParameters(Map.of("hana_tenant_id", "not-a-uuid")), new BindingParameters()));
    // The message names the rejected value, so a caller can see what was wrong.
    assertTrue(noUuid.getMessage().contains("not-a-uuid"));
  }

  /**
   * Lists the schema names of the shared H2 database; the first column of getSchemas is the schema
   * name.
   */
  private static List<String> schemas() throws Exception {
    try (Connection c = DriverManager.getConnection(DB, "sa", ""); ResultSet rs = c.getMetaData().getSchemas()) {
      List<String> schemas = new java.util.ArrayList<>();
      while (rs.next()) {
        schemas.add(rs.getString(1));
      }
      return schemas;
    }
  }
}
