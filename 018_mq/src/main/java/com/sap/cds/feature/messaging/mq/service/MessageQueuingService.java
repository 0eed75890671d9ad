/*
 * Implements a messaging service for the message-queuing broker over two channels. Queue and
 * subscription administration goes through the REST management client, while sending and receiving
 * go through a JMS broker connection. init asks the shared connection provider for that connection
 * asynchronously and runs the inherited initialization only once it arrives. Listener registration
 * and emitting dereference the connection and so depend on it being set. Topics are formed by
 * replacing dots with slashes, and for received AMQP messages the topic is read back from the
 * destination address.
 */
package com.sap.cds.feature.messaging.mq.service;

import com.sap.cds.feature.messaging.mq.client.MessageQueuingManagementClient;
import com.sap.cds.feature.messaging.mq.jms.MessageQueuingConnectionProvider;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.jms.BrokerConnection;
import com.sap.cds.services.messaging.service.AbstractMessagingService;
import com.sap.cds.services.messaging.service.MessagingBrokerQueueListener;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import jakarta.jms.BytesMessage;
import jakarta.jms.JMSException;
import jakarta.jms.Message;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.apache.qpid.jms.message.JmsBytesMessage;
import org.apache.qpid.jms.message.JmsTextMessage;
import org.apache.qpid.jms.provider.amqp.message.AmqpJmsBytesMessageFacade;
import org.apache.qpid.jms.provider.amqp.message.AmqpJmsTextMessageFacade;

public class MessageQueuingService extends AbstractMessagingService {

	private final MessageQueuingConnectionProvider connectionProvider;
	private final MessageQueuingManagementClient managementClient;
	/**
	 * Assigned in the asynchronous initialization callback; volatile makes the assignment visible
	 * to other threads. It stays null until the connection is ready.
	 */
	private volatile BrokerConnection connection;

	public MessageQueuingService(CdsProperties.Messaging.MessagingServiceConfig serviceConfig, ServiceBinding binding,
			MessageQueuingConnectionProvider connectionProvider, CdsRuntime runtime) {
		super(serviceConfig, runtime);
		this.connectionProvider = connectionProvider;
		this.managementClient = new MessageQueuingManagementClient(binding);
	}

	@Override
	public void init() {
		// super.init() runs inside the callback, so the inherited setup only starts after the
		// connection field has been assigned.
		connectionProvider.asyncConnectionInitialization(this.serviceConfig, connection -> {
			this.connection = connection;
			super.init();
		});
	}
	
	@Override
	public void stop() {
		// A stop before the connection arrived has nothing to close; a JMSException while closing
		// is ignored, and stop returns normally.
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException ignored) {}
		}
	}

	@Override
	protected String toFullyQualifiedTopicName(String event, boolean inbound) {
		// Example: event my.app.Created becomes topic my/app/Created; the inbound flag does not
		// change the result.
		return event.replace('.', '/');
	}

	@Override
	protected void removeQueue(String name) throws IOException {
		managementClient.removeQueue(name);
	}

	@Override
	protected void createQueue(String name, Map<String, Object> properties) throws IOException {
		// A configured dead message queue is created first, with empty properties, and only when
		// the lookup returns null. This ensures it exists before the main queue that names it is
		// created.
		if (properties.containsKey("deadMessageQueue")) {
			String dmQueue = (String) properties.get("deadMessageQueue");
			if (managementClient.getQueue(dmQueue) == null) {
				managementClient.createQueue(dmQueue, Collections.emptyMap());
			}
		}
		managementClient.createQueue(name, properties);
	}

	@Override
	protected void createQueueSubscription(String queue, String topic) throws IOException {
		managementClient.createQueueSubscription(queue, topic);
	}
	
	@Override
	protected void registerQueueListener(String queue, MessagingBrokerQueueListener listener) throws IOException {
		// Each received message is mapped back to its topic by getMessageTopic.
		connection.registerQueueListener(queue, listener, m -> getMessageTopic(m));
	}
	
	@Override
	protected void emitTopicMessage(String topic, TopicMessageEventContext messageEventContext) {
		connection.emitTopicMessage(topic, messageEventContext);
	}
	
	private String getMessageTopic(Message message) {
		// Only Qpid messages with AMQP text or bytes facades carry the destination address read
		// here; every other message type or facade yields null.
		if (message instanceof JmsTextMessage textMessage) {
			if (textMessage.getFacade() instanceof AmqpJmsTextMessageFacade) {
				AmqpJmsTextMessageFacade amqpMessage = (AmqpJmsTextMessageFacade) textMessage.getFacade();
				return amqpMessage.getDestination().getAddress();
			}
		} else if (message instanceof BytesMessage) {
			if (((JmsBytesMessage) message).getFacade() instanceof AmqpJmsBytesMessageFacade) {
				AmqpJmsBytesMessageFacade amqpMessage = (AmqpJmsBytesMessageFacade) ((JmsBytesMessage) message)
						.getFacade();
				return amqpMessage.getDestination().getAddress();
			}
		}
		
		return null;
	}

}
