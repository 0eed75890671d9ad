// Launcher for a real AMQP 1.0 broker: embedded ActiveMQ Artemis with the AMQP protocol, on loopback,
// without persistence or security. Topic subscriptions of queues are diverts from the topic's address to the
// queue; a broker plugin gives each delivered message back its original (topic) address.
package stubs.servers.messaging;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.activemq.artemis.api.core.Message;
import org.apache.activemq.artemis.api.core.QueueConfiguration;
import org.apache.activemq.artemis.api.core.RoutingType;
import org.apache.activemq.artemis.api.core.SimpleString;
import org.apache.activemq.artemis.core.config.DivertConfiguration;
import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.ActiveMQServer;
import org.apache.activemq.artemis.core.server.ComponentConfigurationRoutingType;
import org.apache.activemq.artemis.core.server.MessageReference;
import org.apache.activemq.artemis.core.server.ServerConsumer;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.apache.activemq.artemis.core.server.impl.AddressInfo;
import org.apache.activemq.artemis.core.server.plugin.ActiveMQServerMessagePlugin;

public final class AmqpBroker implements AutoCloseable {

	private final EmbeddedActiveMQ embedded;
	private final int port;
	/** divert name -> queue it forwards to */
	private final Map<String, String> diverts = new ConcurrentHashMap<>();

	private AmqpBroker(EmbeddedActiveMQ embedded, int port) {
		this.embedded = embedded;
		this.port = port;
	}

	/** Starts the broker with an AMQP acceptor on the given port (0: a free one). */
	public static AmqpBroker start(int port) throws Exception {
		int amqpPort = port > 0 ? port : KafkaBroker.freePort();
		ConfigurationImpl config = new ConfigurationImpl();
		config.setPersistenceEnabled(false);
		config.setSecurityEnabled(false);
		config.setJMXManagementEnabled(false);
		config.addAcceptorConfiguration("amqp", "tcp://127.0.0.1:" + amqpPort + "?protocols=AMQP");
		EmbeddedActiveMQ embedded = new EmbeddedActiveMQ();
		embedded.setConfiguration(config);
		embedded.start();
		embedded.getActiveMQServer().registerBrokerPlugin(new ActiveMQServerMessagePlugin() {
			@Override
			public void beforeDeliver(ServerConsumer consumer, MessageReference reference) {
				Message message = reference.getMessage();
				Object original = message.getAnnotation(Message.HDR_ORIGINAL_ADDRESS);
				if (original != null) {
					message.setAddress(original.toString());
					message.reencode();
				}
			}
		});
		return new AmqpBroker(embedded, amqpPort);
	}

	public String getUrl() {
		return "amqp://127.0.0.1:" + port;
	}

	public ActiveMQServer server() {
		return embedded.getActiveMQServer();
	}

	public boolean hasQueue(String queue) {
		return server().locateQueue(queue) != null;
	}

	/** Creates the queue (anycast, on its own address) if absent. */
	public void createQueue(String queue) throws IOException {
		try {
			if (!hasQueue(queue)) {
				server().createQueue(QueueConfiguration.of(queue).setAddress(queue).setRoutingType(RoutingType.ANYCAST)
						.setDurable(false));
			}
		} catch (Exception e) {
			throw new IOException("Creating queue " + queue + " failed", e);
		}
	}

	/** Removes the queue and its subscriptions. */
	public void deleteQueue(String queue) throws IOException {
		try {
			for (Map.Entry<String, String> divert : Map.copyOf(diverts).entrySet()) {
				if (divert.getValue().equals(queue)) {
					server().destroyDivert(SimpleString.of(divert.getKey()));
					diverts.remove(divert.getKey());
				}
			}
			if (hasQueue(queue)) {
				server().destroyQueue(SimpleString.of(queue));
			}
		} catch (Exception e) {
			throw new IOException("Deleting queue " + queue + " failed", e);
		}
	}

	/** Subscribes the queue to the topic: messages sent to the topic are copied into the queue. */
	public void subscribe(String queue, String topic) throws IOException {
		String name = queue + "<-" + topic;
		if (diverts.containsKey(name)) {
			return;
		}
		try {
			if (server().getAddressInfo(SimpleString.of(topic)) == null) {
				server().addAddressInfo(new AddressInfo(SimpleString.of(topic)).addRoutingType(RoutingType.MULTICAST));
			}
			server().deployDivert(new DivertConfiguration().setName(name).setRoutingName(name).setAddress(topic)
					.setForwardingAddress(queue).setExclusive(false)
					.setRoutingType(ComponentConfigurationRoutingType.ANYCAST));
			diverts.put(name, queue);
		} catch (Exception e) {
			throw new IOException("Subscribing queue " + queue + " to topic " + topic + " failed", e);
		}
	}

	@Override
	public void close() throws Exception {
		embedded.stop();
	}
}
