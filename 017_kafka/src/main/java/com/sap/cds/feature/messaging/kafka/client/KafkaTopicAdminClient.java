/*
 * Keeps a local set of topic names, loaded once from the cluster when the instance is built, and
 * asks the broker to create a topic only when its name is not in that set. Each successful
 * creation, and each reply that the topic already exists, adds the name, so later calls for it
 * make no broker request. When the first listing fails the set starts empty, and the first use of
 * each topic goes to the broker.
 */
package com.sap.cds.feature.messaging.kafka.client;

import com.google.common.collect.Lists;
import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.feature.messaging.kafka.utils.KafkaUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.CreateTopicsOptions;
import org.apache.kafka.clients.admin.KafkaAdminClient;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.errors.TopicExistsException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages the existing topic list and creates topics via the AdminClient.
 */
public class KafkaTopicAdminClient {

    private static final Logger logger = LoggerFactory.getLogger(KafkaTopicAdminClient.class);

	private final AdminClient adminClient;
    private final Set<String> existingTopics;

	public KafkaTopicAdminClient(KafkaServiceBinding binding, Map<String, String> connectionProperties) {
        this.adminClient = KafkaAdminClient.create(KafkaUtils.getAdminProperties(binding, connectionProperties));
        // Makes a blocking broker call from the constructor; internal topics are left out of the
        // list.
        this.existingTopics = retrieveExistingTopics();
	}

	public void createTopicIfNotExisting(String topic) {
        if (!existingTopics.contains(topic)) {
        	createTopic(topic);
        }
	}

	private void createTopic(String topic) {
		var options = new CreateTopicsOptions();
		// Empty optionals leave the partition count and replication factor to the broker's
		// defaults.
		var newTopic = new NewTopic(topic, Optional.empty(), Optional.empty());
        logger.info("Unknown topic '{}', trying to create it.", topic);
		try {
			// all().get() blocks until the broker answers; a failure of the future arrives wrapped
			// in ExecutionException, which is why that branch inspects the cause.
			this.adminClient.createTopics(Lists.newArrayList(newTopic), options).all().get();
            existingTopics.add(topic);
			logger.debug("Kafka topic {} created with default configuration.", topic);
		} catch (TopicExistsException e) {
            existingTopics.add(topic);
            logger.debug("Kafka topic {} already exists.", topic, e);
        } catch (InterruptedException e) {
			logger.error("Error while creating the topic '{}' - thread interrupted.", topic, e);
            Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
            if (e.getCause() instanceof TopicExistsException) {
                existingTopics.add(topic);
                logger.debug("Kafka topic {} already exists.", topic, e);
                return;
            }
            logger.error("Error while creating the topic '{}'.", topic, e);
            // Any other creation failure is rethrown as a TOPIC_CREATION_FAILED status error
            // carrying the topic name.
            throw new ErrorStatusException(CdsErrorStatuses.TOPIC_CREATION_FAILED, topic, e);
        }
	}

	private Set<String> retrieveExistingTopics() {
		try {
			return new HashSet<>(
					this.adminClient
							.listTopics(new ListTopicsOptions().listInternal(false))
							.names()
							.get());
		} catch (InterruptedException e) {
			logger.error("Error while reading topics, thread interrupted.", e);
            Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			logger.warn("An error occurred while retrieving the existing Kafka topics. Performance might be affected when sending messages after the start of the service.", e);
		}
		// Reached only after an error; the empty set stays mutable so later creations can still
		// add to it.
		return new HashSet<>();
	}
}
