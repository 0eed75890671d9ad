// Launcher for a real Kafka broker (kafka_2.13) in KRaft combined mode (broker and controller in one node),
// in this JVM on loopback ports, with its log directory formatted at start. Not a stand-in: the real broker.
package stubs.servers.messaging;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;

/**
 * Writes a server.properties for one node that acts as both broker and controller, with every
 * replication factor and minimum ISR set to 1. It formats the temporary log directory with a
 * random cluster id through StorageTool and only then starts the server. A nonzero format result
 * throws IOException instead.
 */
public final class KafkaBroker implements AutoCloseable {

	private final KafkaRaftServer server;
	private final int port;

	private KafkaBroker(KafkaRaftServer server, int port) {
		this.server = server;
		this.port = port;
	}

	/** Starts a broker on the given port (0: a free one) with its controller on another free port. */
	public static KafkaBroker start(int port) throws IOException {
		int brokerPort = port > 0 ? port : freePort();
		int controllerPort = freePort();
		Path dir = Files.createTempDirectory("kafka-kraft");
		Properties props = new Properties();
		props.put("process.roles", "broker,controller");
		props.put("node.id", "1");
		props.put("controller.quorum.bootstrap.servers", "127.0.0.1:" + controllerPort);
		props.put("listeners", "PLAINTEXT://127.0.0.1:" + brokerPort + ",CONTROLLER://127.0.0.1:" + controllerPort);
		props.put("advertised.listeners", "PLAINTEXT://127.0.0.1:" + brokerPort);
		props.put("controller.listener.names", "CONTROLLER");
		props.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
		props.put("inter.broker.listener.name", "PLAINTEXT");
		props.put("log.dirs", dir.resolve("logs").toString());
		props.put("num.partitions", "1");
		props.put("offsets.topic.replication.factor", "1");
		props.put("offsets.topic.num.partitions", "1");
		props.put("transaction.state.log.replication.factor", "1");
		props.put("transaction.state.log.min.isr", "1");
		props.put("share.coordinator.state.topic.replication.factor", "1");
		props.put("share.coordinator.state.topic.min.isr", "1");
		props.put("group.initial.rebalance.delay.ms", "0");
		props.put("auto.create.topics.enable", "true");
		Path config = dir.resolve("server.properties");
		try (OutputStream out = Files.newOutputStream(config)) {
			props.store(out, null);
		}
		int rc = StorageTool.execute(new String[] { "format", "-t", Uuid.randomUuid().toString(), "-c",
				config.toString(), "--standalone" }, new PrintStream(OutputStream.nullOutputStream()));
		if (rc != 0) {
			throw new IOException("Formatting the Kafka log directory failed: " + rc);
		}
		KafkaRaftServer server = new KafkaRaftServer(new KafkaConfig(props), Time.SYSTEM);
		server.startup();
		return new KafkaBroker(server, brokerPort);
	}

	public String getBootstrapServers() {
		return "127.0.0.1:" + port;
	}

	@Override
	public void close() {
		server.shutdown();
		server.awaitShutdown();
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
