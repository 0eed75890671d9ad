/*
 * Polls subscribed Kafka topics on a background daemon thread and hands each record, wrapped as a
 * ReceivedMessage, to the registered queue listener. After the listener returns or throws, an
 * acknowledged message has its next offset committed synchronously, while an unacknowledged one
 * makes the consumer seek back to that record so it is fetched again, followed by a three-second
 * sleep on the poll thread. The listener has to be set and topics subscribed before start. close
 * clears the running flag, waits for the poll loop to count down its latch, and only then closes
 * the Kafka consumer.
 */
package com.sap.cds.feature.messaging.kafka.client;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.feature.messaging.kafka.utils.KafkaUtils;
import com.sap.cds.services.messaging.service.MessagingBrokerQueueListener;
import com.sap.cds.services.messaging.utils.CloudEventUtils;
import com.sap.cds.services.runtime.CdsRuntime;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaMessagingConsumer {

	private static final Logger logger = LoggerFactory.getLogger(KafkaMessagingConsumer.class);

	@VisibleForTesting protected CdsRuntime runtime;

	private final KafkaConsumer<String, String> consumer;
	private final String name;
	/**
	 * Guards the poll loop: start sets it only when it is false, and pause clears it so the loop
	 * ends after its current poll and dispatch.
	 */
	private final AtomicBoolean isRunning = new AtomicBoolean(false);
	/**
	 * Created anew by each start and counted down by the poll thread when its loop exits, letting
	 * pause block until that thread no longer uses the consumer; volatile so the new latch is
	 * visible to the thread that calls close.
	 */
	private volatile CountDownLatch consumerPaused;

	private MessagingBrokerQueueListener messageConsumer;

	public KafkaMessagingConsumer(
			String name,
			String groupId,
			KafkaServiceBinding binding,
			Map<String, String> connectionProperties,
			Map<String, Object> config,
			CdsRuntime runtime) {
		this.runtime = runtime;
		this.name = name;
		this.consumer = createKafkaConsumer(binding, groupId, connectionProperties, config);
	}

	@VisibleForTesting
	public KafkaConsumer<String, String> getConsumer() {
		return this.consumer;
	}

	public void setMessageConsumer(MessagingBrokerQueueListener messageConsumer) {
		this.messageConsumer = messageConsumer;
	}

	/**
	 * Kafka's subscribe replaces the whole subscription, so the current set is copied and
	 * extended; subscribing the same topic twice leaves the set unchanged.
	 */
	public void subscribe(String topic) {
		HashSet<String> subscriptions = new HashSet<>(consumer.subscription());
		subscriptions.add(topic);
		consumer.subscribe(subscriptions);
	}

	public void start() {
		if (!isRunning.get()) {
			isRunning.set(true);
			consumerPaused = new CountDownLatch(1);
			runConsumer();
		}
	}

	public void close() throws InterruptedException {
		pause();
		consumer.close();
	}

	private void pause() throws InterruptedException {
		isRunning.set(false);
		synchronized (consumerPaused) {
			boolean consumerAwait = false;
			while (!consumerAwait) {
				// Waits in 100 ms slices until the poll loop counts down, which can take up to one
				// three-second poll plus the time spent dispatching its records.
				consumerAwait = consumerPaused.await(100, TimeUnit.MILLISECONDS);
			}
		}
	}

	private void runConsumer() {
		var daemon =
				new Thread(
						() -> {
							while (isRunning.get()) {
								try {
									// Blocks at most three seconds, so a cleared running flag is
									// noticed within about that time when no records arrive.
									var records = consumer.poll(Duration.of(3, ChronoUnit.SECONDS));
									if (!records.isEmpty()) {
										records.forEach(
												(r) -> {
													// A failing record must not keep the rest
													// of the batch from being dispatched.
													try {
														dispatchConsumerRecord(r, consumer);
													} catch (Exception ex) {
														logger.error("Error while consuming record from Kafka.", ex);
													}
												});
									}
								} catch (Exception ex) {
									// Failures of poll itself are logged and the loop goes on to
									// the next poll for as long as the running flag stays set.
									logger.error("Error while consuming record from Kafka.", ex);
								}
							}
							consumerPaused.countDown();
						},
                        "kafka-consumer-" + name);
		// As a daemon the poll thread does not keep the JVM alive when close is never called.
		daemon.setDaemon(true);
		daemon.start();
	}

	@VisibleForTesting
	protected void wait(int sec) {
		try {
			Thread.sleep(sec * 1000L);
		} catch (InterruptedException e) {
			// do nothing
		}
	}

	@VisibleForTesting
	void dispatchConsumerRecord(
			ConsumerRecord<String, String> consumerRecord, KafkaConsumer<String, String> consumer) {
		var message = new ReceivedMessage(consumerRecord, consumer);
		try {
			this.messageConsumer.receivedMessage(message);
		} finally {
			// Runs in finally, so a listener that throws still leads to the rollback branch unless
			// it called acknowledge before throwing.
			if (message.isAcknowledged()) {
				message.commitOffset();
			} else {
				// Seeks to the record's own offset so the next poll returns it again; a record
				// read at offset 41 stores 42 and seeks back to 41. Later records of the same
				// batch are still dispatched before that poll.
				message.rollbackOffset();
				// pause the datapoller by demand
				wait(3);
			}
		}
	}

	@VisibleForTesting
	KafkaConsumer<String, String> createKafkaConsumer(
			KafkaServiceBinding binding,
			String groupId,
			Map<String, String> connectionProperties,
			Map<String, Object> config) {
		return new KafkaConsumer<>(
				KafkaUtils.createMessageConsumerProperties(binding, groupId, connectionProperties, config));
	}

	@VisibleForTesting
	static class ReceivedMessage implements MessagingBrokerQueueListener.MessageAccess {

		private final KafkaConsumer<String, String> consumer;
		private final String recordMessage;
		private final String topic;
		private final TopicPartition partition;
		private final long offset;
		private final Map<String, String> technicalHeaders = new HashMap<>();
		// the record headers are all the headers the broker passed with the message,
		// except the CAP internal headers
		private final Map<String, String> recordHeaders = new HashMap<>();

		private String message;
		private Map<String, Object> headersMap;
		private Map<String, Object> dataMap;
		private String id;
		private String tenantId;
		private boolean headersInMessage;
		boolean acknowledged;

		ReceivedMessage(
				ConsumerRecord<String, String> consumerRecord,
				KafkaConsumer<String, String> consumer) {
			this.consumer = consumer;
			this.recordMessage = consumerRecord.value();
			this.topic = consumerRecord.topic();
			this.partition = new TopicPartition(this.topic, consumerRecord.partition());
			// Kept as offset plus one because a committed Kafka offset names the next record to
			// read: a record at offset 41 commits 42.
			this.offset = consumerRecord.offset() + 1;
			// Sorts the headers: the message id and tenant id go to their own fields, the
			// effective-topic header is kept as a technical header, the headers-in-message header
			// only sets a flag whatever its value, and all others become record headers. A
			// repeated key keeps its last value.
			consumerRecord
					.headers()
					.forEach(
							header -> {
								if (Objects.equals(header.key(), "x-sap-cap-message-id")) {
									this.id = KafkaUtils.toString(header.value());
								} else if (Objects.equals(header.key(), "x-sap-cap-tenant-id")) {
									this.tenantId = KafkaUtils.toString(header.value());
								} else if (Objects.equals(
										header.key(), "x-sap-cap-effective-topic")) {
									this.technicalHeaders.put(header.key(), KafkaUtils.toString(header.value()));
								} else if (Objects.equals(
                                    header.key(), "x-sap-cap-headers-in-message")) {
									headersInMessage = true;
								} else {
									this.recordHeaders.put(header.key(), KafkaUtils.toString(header.value()));
								}
							});
		}

		public String getId() {
			return this.id;
		}

		public String getTenant() {
			return this.tenantId;
		}

		/**
		 * Computed once and cached. When toMap yields null or the payload already carries its
		 * headers, the raw value is returned; otherwise the record headers plus the parsed payload
		 * under "data" are serialized into one structured event.
		 */
		public String getMessage() {
			if (this.message == null) {
				Map<String, Object> messageMap = CloudEventUtils.toMap(recordMessage);
				if (headersInMessage || messageMap == null) {
					this.message = recordMessage;
				} else {
					Map<String, Object> structuredCloudEvents = new HashMap<>(recordHeaders);
					structuredCloudEvents.put("data", messageMap);
					this.message = CloudEventUtils.toJson(structuredCloudEvents);
				}
			}
			return this.message;
		}

		public Map<String, Object> getDataMap() {
			if (this.dataMap == null) {
				populateMaps();
			}
			return this.dataMap;
		}

		public Map<String, Object> getHeadersMap() {
			if (this.headersMap == null) {
				populateMaps();
			}
			return this.headersMap;
		}

		@SuppressWarnings("unchecked")
		private void populateMaps() {
			this.headersMap = new HashMap<>(recordHeaders);
			var map = CloudEventUtils.toMap(recordMessage);
			if (map == null) {
				this.dataMap = new HashMap<>();
				this.dataMap.put("message", recordMessage);
			} else if (headersInMessage && map.get("data") instanceof Map) {
				this.dataMap = (Map<String, Object>) map.remove("data");
				this.headersMap.putAll(map);
			} else {
				this.dataMap = map;
			}
		}

		public String getBrokerTopic() {
			return this.topic;
		}

		public void acknowledge() {
			this.acknowledged = true;
		}

		boolean isAcknowledged() {
			return this.acknowledged;
		}

		void commitOffset() {
			this.consumer.commitSync(Collections.singletonMap(partition, new OffsetAndMetadata(offset)));
		}

		void rollbackOffset() {
			this.consumer.seek(this.partition, offset - 1);
		}

		public Map<String, String> getTechnicalHeaders() {
			return this.technicalHeaders;
		}

		/**
		 * Returns the same map as getTechnicalHeaders, so only the effective-topic header appears
		 * here; record headers are reached through getHeadersMap.
		 */
		@Override
		public Map<String, String> getHeaders() {
			// the effective topic of a channel message is dispatched from these
			return this.technicalHeaders;
		}
	}
}
