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
		Thread.currentThread().join();
	}
}
