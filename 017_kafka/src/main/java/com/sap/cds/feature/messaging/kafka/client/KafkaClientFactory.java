/*
 * Defines how the Kafka clients of one messaging service are obtained, started and closed, with a
 * static entry point that builds an instance through the package's replaceable creator.
 */
package com.sap.cds.feature.messaging.kafka.client;

import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.services.runtime.CdsRuntime;

import java.util.Map;

public interface KafkaClientFactory {

	static KafkaClientFactory create(
	    String serviceName, String groupId, KafkaServiceBinding binding,
			Map<String, String> connectionProperties, Map<String, Object> config, CdsRuntime runtime) {
		// Goes through the delegate's current creator instead of a constructor, so code in this
		// package can change which implementation is returned.
		return KafkaClientFactoryDelegate.CREATOR.create(
		    serviceName, groupId, binding, connectionProperties, config, runtime);
	}

	KafkaMessagingProducer getOrCreateProducer();

	void closeProducer();

	KafkaTopicAdminClient getOrCreateTopicAdminClient();

	KafkaMessagingConsumer getOrCreateConsumer();

	void startConsumer();

	void closeConsumer() throws InterruptedException;
}
