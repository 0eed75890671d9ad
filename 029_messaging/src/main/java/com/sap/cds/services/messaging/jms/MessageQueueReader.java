/*
 * Reads one named JMS queue and hands each message to a listener, using one thread for each
 * connection passed to startListening. Each thread owns a client-acknowledge session and consumer,
 * and the listener acknowledges through the wrapped message. When handling fails, the message
 * stays unacknowledged and the session is recreated so the broker can redeliver it. With a
 * positive limit, failures are counted per message ID in a map shared by the reader's threads, and
 * the message is acknowledged once the limit is reached. Text and bytes messages are read as
 * strings.
 */
package com.sap.cds.services.messaging.jms;

import com.sap.cds.services.messaging.service.MessagingBrokerQueueListener;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import jakarta.jms.BytesMessage;
import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Queue;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MessageQueueReader {

	private static final Logger logger = LoggerFactory.getLogger(MessageQueueReader.class);

	private final String queueName;
	private final MessagingBrokerQueueListener listener;
	private final TopicAccessor topicAccessor;
	private final int maxFailedAttempts;
	/**
	 * Maps a JMS message ID to its failed handling count; an entry is removed when that message is
	 * auto-acknowledged.
	 */
	private final Map<String, Integer> failedCounter = new HashMap<>();

	MessageQueueReader(final String queueName, final MessagingBrokerQueueListener listener,
			final TopicAccessor topicAccessor, final int maxFailedAttempts) {
		this.maxFailedAttempts = maxFailedAttempts;
		this.topicAccessor = topicAccessor;
		this.queueName = queueName;
		this.listener = listener;
	}

	public void startListening(Connection connection) throws JMSException {
		// The session is created in the thread's constructor, so a JMSException reaches the caller
		// before any thread starts.
		new MessageQueueReaderThread(connection).start();
	}

	private class MessageQueueReaderThread extends Thread {

		private final Connection connection;

		private Session session;

		private MessageConsumer consumer;

		public MessageQueueReaderThread(Connection connection) throws JMSException {
			super(queueName + " - Listener");
			this.connection = connection;
			initSession();
		}

		private void initSession() throws JMSException {
			// The old session is closed after the new one is set up, even if setup fails; closing
			// it lets its unacknowledged messages be redelivered.
			Session prevSession = this.session;
			try {
				// In client-acknowledge mode, messages stay pending until acknowledge is called by
				// the listener or by the failure limit.
				this.session = connection.createSession(Session.CLIENT_ACKNOWLEDGE);
				Queue queue = this.session.createQueue(queueName);
				this.consumer = this.session.createConsumer(queue);
			} finally {
				if (prevSession != null) {
					prevSession.close();
				}
			}
		}

		@Override
		public void run() {
			try {
				while (true) {
					// Blocks with no timeout; after initSession this reads from the new consumer,
					// since the field was replaced.
					Message jmsMessage = this.consumer.receive();
					if (jmsMessage == null) {
						logger.debug("The message consumer of the queue reader '{}' was closed", queueName);
						break;
					}

					ReceivedMessage message = null;
					try {
						// If the message type is unsupported, construction throws, message stays
						// null and only the queue is logged.
						message = new ReceivedMessage(jmsMessage, topicAccessor);
						listener.receivedMessage(message);
					} catch (final Throwable th) {
						if (message != null) {
							logger.error("The received message of the queue '{}' and topic '{}' could not be handled",
									queueName, !StringUtils.isEmpty(message.getBrokerTopic()) ? message.getBrokerTopic()
											: "???",
									th);
						} else {
							logger.error("The received message of the queue '{}' could not be handled", queueName, th);
						}
						checkUnhandledMessage(jmsMessage);
					}
				}
			} catch (JMSException e) {
				// A JMSException from receive or from recreating the session ends this thread;
				// only a new startListening call, as after a reconnect, reads the queue again.
				logger.error("The queue reader '{}' was interrupted", queueName, e);
			}
		}

		private void checkUnhandledMessage(final Message message) throws JMSException {
			// Example with a limit of 3: the first failure stores 1 and recreates the session, the
			// second stores 2, the third reaches 3, acknowledges and drops the entry. A limit of 0
			// or less never counts.
			if (maxFailedAttempts > 0) {
				int failedAttempts = failedCounter.getOrDefault(message.getJMSMessageID(), 0) + 1;
				if (failedAttempts >= maxFailedAttempts) {
					logger.debug("Auto-acknowledged message with ID '{}', as maximum failed attempts were reached",
							message.getJMSMessageID());
					// In client-acknowledge mode this acknowledges every message the session has
					// consumed so far.
					message.acknowledge();
					failedCounter.remove(message.getJMSMessageID());
				} else {
					failedCounter.put(message.getJMSMessageID(), failedAttempts);
					initSession();
				}
			} else {
				initSession();
			}
		}
	}

	private static class ReceivedMessage implements MessagingBrokerQueueListener.MessageAccess {

		private final Message jmsMessage;
		private final String message;
		private final String topic;
		private final String id;

		public ReceivedMessage(final Message message, final TopicAccessor topicAccessor) throws JMSException {
			this.id = message.getJMSMessageID();
			this.jmsMessage = message;
			if (message instanceof TextMessage) {
				TextMessage txtMsg = (TextMessage) message;

				this.message = txtMsg.getText();
				this.topic = topicAccessor.getFromTopic(message);
			} else if (message instanceof BytesMessage) {
				BytesMessage byteMsg = (BytesMessage) message;

				byte[] byteData = new byte[(int) byteMsg.getBodyLength()];
				byteMsg.readBytes(byteData);
				// Resets the body to its start, so the bytes can be read again later.
				byteMsg.reset();

				this.message = new String(byteData, StandardCharsets.UTF_8);
				this.topic = topicAccessor.getFromTopic(message);
			} else {
				// Any other message type is rejected, and the reader counts that as a failed
				// handling.
				throw new JMSException("Unknown event message format: " + message.getClass().getName());
			}
		}

		@Override
		public String getMessage() {
			return this.message;
		}

		@Override
		public String getId() {
			return this.id;
		}

		@Override
		public String getBrokerTopic() {
			return this.topic;
		}

		@Override
		public void acknowledge() {
			try {
				this.jmsMessage.acknowledge();
			} catch (JMSException e) {
				// Wraps the JMS failure and adds the topic as context.
				throw new ErrorStatusException(CdsErrorStatuses.ACKNOWLEDGMENT_FAILED, this.topic, e);
			}
		}

	}

}
