// Starts the stand-in servers on loopback, at the ports that vcap-services.json names, until stopped.
package stubs.servers;

public class StandInServers {

	public static void main(String[] args) throws Exception {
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
		stubs.servers.mt.SubscriptionRegistryServer saas = new stubs.servers.mt.SubscriptionRegistryServer("saas-client",
				"saas-secret").start(Integer.getInteger("saas-registry.port", 4021));
		System.out.println("SaaS registry and OAuth2 token endpoint: " + saas.getUrl());
		String csn = java.nio.file.Files.readString(
				java.nio.file.Path.of(System.getProperty("sidecar.csn", "../../032_app/src/main/resources/csn.json")));
		stubs.servers.mt.SidecarServer sidecar = new stubs.servers.mt.SidecarServer(csn)
				.start(Integer.getInteger("sidecar.port", 4022));
		System.out.println("Multitenancy sidecar: " + sidecar.getUrl());
		stubs.servers.mt.HanaMtServer hanaMt = new stubs.servers.mt.HanaMtServer("hana-client", "hana-secret", "db-1",
				"jdbc:h2:mem:hana;DB_CLOSE_DELAY=-1", "sa", "").start(Integer.getInteger("hana-mt.port", 4023));
		System.out.println("HANA-MT REST service and OAuth2 token endpoint: " + hanaMt.getUrl());
		Thread.currentThread().join();
	}
}
