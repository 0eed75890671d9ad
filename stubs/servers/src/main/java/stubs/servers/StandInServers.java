// Starts the stand-in servers on loopback, at the ports that vcap-services.json names, until stopped.
package stubs.servers;

/**
 * Reads the model first, so a missing file throws FileNotFoundException before any port opens,
 * then starts each server in turn on a port that a system property can override and prints its
 * address. It then blocks forever by joining its own thread. The sidecar also reads
 * edmx/CatalogService.xml and schema.sql next to the model, so if either is missing the run fails
 * after the earlier servers are already up.
 */
public class StandInServers {

	public static void main(String[] args) throws Exception {
		// read before any server starts, so that a missing model ends the run with this message
		java.nio.file.Path model = java.nio.file.Path
				.of(System.getProperty("sidecar.csn", "032_app/src/main/resources/csn.json"));
		if (!java.nio.file.Files.isRegularFile(model)) {
			throw new java.io.FileNotFoundException("No model at " + model.toAbsolutePath()
					+ ": start from the project root or set -Dsidecar.csn=FILE");
		}
		String csn = java.nio.file.Files.readString(model);
		AuditLogServer auditLog = new AuditLogServer("auditlog-user", "auditlog-password", "auditlog-client",
				"auditlog-secret").start(Integer.getInteger("auditlog.port", 4011));
		System.out.println("Audit log service and OAuth2 token endpoint: " + auditLog.getUrl());
		stubs.servers.messaging.KafkaBroker kafka = stubs.servers.messaging.KafkaBroker
				.start(Integer.getInteger("kafka.port", 19092));
		System.out.println("Kafka broker (KRaft): " + kafka.getBootstrapServers());
		stubs.servers.messaging.AmqpBroker amqp = stubs.servers.messaging.AmqpBroker
				.start(Integer.getInteger("amqp.port", 15672));
		System.out.println("AMQP 1.0 broker: " + amqp.getUrl());
		stubs.servers.messaging.MessageQueuingServer queuing = new stubs.servers.messaging.MessageQueuingServer(amqp)
				.start(Integer.getInteger("message-queuing.port", 4012));
		System.out.println("Message-queuing management API and OAuth2 token endpoint: " + queuing.getUrl());
		stubs.servers.messaging.EventMeshManagementServer eventMesh = new stubs.servers.messaging.EventMeshManagementServer()
				.start(Integer.getInteger("enterprise-messaging.port", 4013));
		System.out.println("Event-mesh management API and OAuth2 token endpoint: " + eventMesh.getUrl());
		stubs.servers.ucl.UclCallbackServer ucl = new stubs.servers.ucl.UclCallbackServer()
				.start(Integer.getInteger("ucl.port", 4014));
		System.out.println("UCL callback receiver: " + ucl.getUrl());
		stubs.servers.odata.ODataServer odata = new stubs.servers.odata.ODataServer()
				.start(Integer.getInteger("odata.port", 4015));
		for (String version : new String[] { "v2", "v4" }) {
			stubs.servers.odata.ODataServer.Service service = odata.service("/odata/" + version + "/CatalogService",
					version.equals("v4"));
			service.entitySet("Books", "ID").navigation("author", "Authors", false, java.util.Map.of("author_ID", "ID"));
			service.entitySet("Authors", "ID").navigation("books", "Books", true, java.util.Map.of("ID", "author_ID"));
		}
		System.out.println("Remote OData service (Books, Authors): " + odata.getUrl() + "/odata/v2/CatalogService, "
				+ odata.getUrl() + "/odata/v4/CatalogService");
		stubs.servers.mt.SubscriptionRegistryServer saas = new stubs.servers.mt.SubscriptionRegistryServer("saas-client",
				"saas-secret").start(Integer.getInteger("saas-registry.port", 4021));
		// tenant:subdomain pairs, comma-separated, that the registry lists as subscribed
		for (String subscription : System.getProperty("saas-registry.subscriptions", "").split(",")) {
			if (subscription.contains(":")) {
				saas.addSubscription(subscription.split(":")[0], subscription.split(":")[1], "SUBSCRIBED");
			}
		}
		System.out.println("SaaS registry and OAuth2 token endpoint: " + saas.getUrl());
		// the EDMX and the tenants' DDL (mock mode) lie next to the model
		stubs.servers.mt.SidecarServer sidecar = new stubs.servers.mt.SidecarServer(csn)
				.baseEdmx(java.nio.file.Files.readString(model.resolveSibling("edmx/CatalogService.xml")))
				.provisioning(java.nio.file.Path.of(System.getProperty("sidecar.sqliteDirectory", ".")),
						java.nio.file.Files.readString(model.resolveSibling("schema.sql")))
				.start(Integer.getInteger("sidecar.port", 4022));
		System.out.println("Multitenancy sidecar: " + sidecar.getUrl());
		stubs.servers.mt.HanaMtServer hanaMt = new stubs.servers.mt.HanaMtServer("hana-client", "hana-secret", "db-1",
				"jdbc:h2:mem:hana;DB_CLOSE_DELAY=-1", "sa", "").start(Integer.getInteger("hana-mt.port", 4023));
		System.out.println("HANA-MT REST service and OAuth2 token endpoint: " + hanaMt.getUrl());
		Thread.currentThread().join();
	}
}
