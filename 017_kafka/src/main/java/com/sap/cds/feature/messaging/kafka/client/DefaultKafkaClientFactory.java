/*
 * Lazily builds and caches one producer, one consumer and one topic admin client per factory, all
 * sharing the binding and connection properties given at construction. Each getOrCreate method
 * constructs its client on the first call and returns that same instance afterwards. The start and
 * close methods act only on a client that already exists and do nothing otherwise, so
 * getOrCreateConsumer has to run before startConsumer has any effect.
 */
package com.sap.cds.feature.messaging.kafka.client;

import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.services.runtime.CdsRuntime;

import java.util.Map;
import java.util.Objects;

public class DefaultKafkaClientFactory implements KafkaClientFactory {

	private final String serviceName;
	private final String groupId;
	private final KafkaServiceBinding binding;
	private final CdsRuntime runtime;
	private final Map<String, String> connectionProperties;
	private final Map<String, Object> config;

	/**
	 * These three stay null until their getOrCreate method first runs; the start and close methods
	 * test them for null, so calling those earlier has no effect and throws nothing.
	 */
	private KafkaTopicAdminClient topicAdminClient;
	private KafkaMessagingProducer producer;
	private KafkaMessagingConsumer consumer;

	DefaultKafkaClientFactory(
		String serviceName, String groupId, KafkaServiceBinding binding,
			Map<String, String> connectionProperties, Map<String, Object> config, CdsRuntime runtime) {
		this.serviceName = serviceName;
		this.groupId = groupId;
		this.binding = binding;
		this.connectionProperties = connectionProperties;
		this.config = config;
		this.runtime = runtime;
	}

	@Override
	public void startConsumer() {
		if (Objects.nonNull(consumer))
			consumer.start();
	}

	@Override
	public void closeConsumer() throws InterruptedException {
		if (Objects.nonNull(consumer))
			consumer.close();
	}

	@Override
	public void closeProducer() {
		if (Objects.nonNull(producer))
			producer.close();
	}

	@Override
	public KafkaMessagingProducer getOrCreateProducer() {
		if (Objects.isNull(producer)) {
			producer = new KafkaMessagingProducer(binding, groupId, connectionProperties, config);
		}
		return producer;
	}

	@Override
	public KafkaMessagingConsumer getOrCreateConsumer() {
		if (Objects.isNull(consumer)) {
			consumer =
                new KafkaMessagingConsumer(
                    serviceName, groupId, binding, connectionProperties, config, runtime);
		}
		return consumer;
	}

	@Override
	public KafkaTopicAdminClient getOrCreateTopicAdminClient() {
		if (Objects.isNull(topicAdminClient)) {
			topicAdminClient = new KafkaTopicAdminClient(binding, connectionProperties);
		}
		return topicAdminClient;
	}
}
