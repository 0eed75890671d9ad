/*
 * Wraps one JMS connection made from a connection factory, starts it, and ties a message emitter
 * and the registered queue readers to it. If connecting fails, or the broker later reports an
 * exception on the connection, a reconnect task is scheduled on a shared timer. That task closes
 * the old connection, connects again and restarts each registered queue reader on the new
 * connection. Reconnect delays double from 2 to at most 10 minutes and reset after a successful
 * connect. The emitter is created only in connect, so emitting depends on an earlier connect call.
 */
package com.sap.cds.services.messaging.jms;

import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.service.MessagingBrokerQueueListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A connection to a JMS implementation/broker.
 */
public class BrokerConnection {

	private static final Logger logger = LoggerFactory.getLogger(BrokerConnection.class);
	/**
	 * A single daemon timer serves every instance, so reconnect tasks run one after another on one
	 * background thread that does not keep the JVM alive.
	 */
	private static final Timer REESTABLISH_TIMER = new Timer("Broker Connection Reestablisher", true);

	/**
	 * Delays are in milliseconds: 120000 is 2 minutes and 600000 is 10 minutes.
	 */
	private final static int MIN_REESTABLISH_DELAY = 120_000;
	private final static int MAX_REESTABLISH_DELAY = 600_000;

	private final String name;
	private final ConnectionFactory connectionFactory;
	/**
	 * Readers are kept so they can be restarted on a new connection after a reconnect; the
	 * copy-on-write list lets the timer thread iterate while new listeners are being registered.
	 */
	private final List<MessageQueueReader> queueReaders = new CopyOnWriteArrayList<>();
	private volatile Connection connection;
	private volatile MessageEmitter emitter;
	private volatile boolean isConnected;
	/**
	 * Current back-off delay, doubled by every scheduled attempt and reset by a successful
	 * connect.
	 */
	private volatile int reestablishDelay = MIN_REESTABLISH_DELAY;

	/**
	 * Create a BrokerConnection
	 * 
	 * @param name
	 *            given name
	 * @param connectionFactory
	 *            connection factory
	 */
	public BrokerConnection(String name, ConnectionFactory connectionFactory) {
		this.name = name;
		this.connectionFactory = connectionFactory;
	}

	/**
	 * Connect to the broker
	 * 
	 * @throws IOException
	 */
	public void connect() throws IOException {
		logger.debug("Opening broker connection '{}'", this.name);
		if (!this.isConnected) {
			// One flag per connect attempt: at most one reconnect is scheduled for it, even if
			// both the listener and the catch block fire, or the listener fires repeatedly.
			AtomicBoolean preventScheduling = new AtomicBoolean();
			try {
				this.connection = this.connectionFactory.createConnection();
				// The listener is set before start, so a connection that breaks later also
				// schedules a reconnect.
				this.connection.setExceptionListener(exception -> {
					logger.warn("The broker connection '{}' failed", this.name);
					if (!preventScheduling.getAndSet(true)) {
						scheduleReconnect();
					}
				});
				this.emitter = new MessageEmitter(this.connection);
				this.connection.start();
				this.isConnected = true;
				this.reestablishDelay = MIN_REESTABLISH_DELAY;
				logger.info("The messaging broker connection '{}' has been established", this.name);
			} catch (JMSException e) {
				if (!preventScheduling.getAndSet(true)) {
					scheduleReconnect();
				}
				throw new IOException("Could not establish broker connection '" + this.name + "'", e);
			}
		} else {
			logger.warn("The broker connection '{}' is already connected", this.name);
		}
	}

	/**
	 * Close the connection
	 * 
	 * @throws JMSException
	 */
	public void close() throws JMSException {
		// The finally block marks the connection as closed even when closing throws, so a later
		// connect is not skipped as already connected.
		try {
			if (this.connection != null) {
				logger.debug("Closing broker connection '{}'", this.name);
				this.connection.close();
			}
		} finally {
			this.isConnected = false;
		}
	}

	private void scheduleReconnect() {
		// Each call doubles the delay for the next one after scheduling, capped at the maximum:
		// 120000, 240000, 480000, then 600000 for every later attempt.
		logger.debug("The broker connection '{}' reconnect attempt will be scheduled in {} ms", this.name,
				this.reestablishDelay);
		// Captures the failing connection so the task can tell whether a newer connection has
		// replaced it since.
		final Connection failedConnection = this.connection;
		REESTABLISH_TIMER.schedule(new TimerTask() {

			@Override
			public void run() {
				if (isConnected && connection != failedConnection) {
					// Another attempt has already established a new connection.
					return;
				}
				try {
					// Close errors are only logged, so the reconnect still goes ahead.
					close();
				} catch (JMSException e) {
					logger.debug("Failed to close broker connection '{}' before reconnecting", name, e);
				}
				try {
					// If this connect fails, it schedules the next attempt itself with the already
					// doubled delay, and the IOException is only logged here.
					connect();
					for (MessageQueueReader queueReader : queueReaders) {
						queueReader.startListening(connection);
					}
				} catch (JMSException | IOException e) {
					logger.error("Failed to reestablish broker connection '{}'", name, e);
				}
			}

		}, this.reestablishDelay);

		// Use an exponential back-off when scheduling
		this.reestablishDelay = Math.min(this.reestablishDelay * 2, MAX_REESTABLISH_DELAY);
	}

	/**
	 * Register the queue listener, without a limit of failed attempts per message
	 */
	public void registerQueueListener(final String queue, final MessagingBrokerQueueListener listener,
			final TopicAccessor topicAccessor) throws IOException {
		// A limit of 0 means a failing message is never auto-acknowledged.
		registerQueueListener(queue, listener, topicAccessor, 0);
	}

	/**
	 * Register the queue listener
	 * 
	 * @param queue
	 * @param listener
	 * @param topicAccessor
	 * @param maxFailedCount
	 * @throws IOException
	 */
	public void registerQueueListener(final String queue, final MessagingBrokerQueueListener listener,
			final TopicAccessor topicAccessor, final int maxFailedCount) throws IOException {
		try {
			logger.debug("Registering queue listener on '{}'", queue);
			final MessageQueueReader queueReader = new MessageQueueReader(queue, listener, topicAccessor,
					maxFailedCount);
			// The reader is added before it starts, so if starting throws it stays registered and
			// is still started after a reconnect.
			this.queueReaders.add(queueReader);
			queueReader.startListening(this.connection);
		} catch (final JMSException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Emit a topic message
	 * 
	 * @param topic
	 * @param messageEventContext
	 */
	public void emitTopicMessage(final String topic, final TopicMessageEventContext messageEventContext) {
		logger.debug("Emitting a message to topic '{}'", topic);
		this.emitter.emitTopicMessage(topic, messageEventContext);
	}

	/**
	 * Gets the name of the connection
	 * 
	 * @return the name of the connection
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the state of the connection
	 * 
	 * @return the state of the connection
	 */
	public boolean isConnected() {
		return this.isConnected;
	}

}
