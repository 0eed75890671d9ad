/*
 * Wraps a single KafkaProducer built from the binding, group id, connection properties and config,
 * and sends string records one at a time. publish blocks until the broker confirms the record or
 * ten seconds pass, returns the record metadata, and passes any send failure or timeout on as the
 * checked exceptions it declares. close waits up to ten seconds for sends still pending.
 */
package com.sap.cds.feature.messaging.kafka.client;

import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.feature.messaging.kafka.utils.KafkaUtils;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.header.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaMessagingProducer {

    private static final Logger logger = LoggerFactory.getLogger(KafkaMessagingProducer.class);

    private final KafkaProducer<String, String> producer;

    public KafkaMessagingProducer(
            KafkaServiceBinding binding, String groupId, Map<String, String> connectionProperties,
            Map<String, Object> config) {
        this.producer =
                new KafkaProducer<>(
                        KafkaUtils.createMessageProducerProperties(binding, groupId, connectionProperties, config));
    }

    public void close() {
        this.producer.close(Duration.of(10, ChronoUnit.SECONDS));
    }

    public RecordMetadata publish(
        String topic,
        Integer partition,
        String objectKey,
        String data,
        Iterable<Header> headers)
        throws ExecutionException, InterruptedException, TimeoutException {
        // A null partition leaves the choice to Kafka's partitioner, which maps a set key to a
        // fixed partition, so records sharing an objectKey keep their order.
        var producerRecord =
                new ProducerRecord<>(topic, partition, objectKey, data, headers);
        // Waiting on the future turns the asynchronous send into a blocking call; a broker error
        // arrives as ExecutionException and a late acknowledgment as TimeoutException.
        RecordMetadata metadata = producer.send(producerRecord).get(10, TimeUnit.SECONDS);
        logger.debug(
                "Sent message to topic '{}', partition '{}', offset '{}'",
                metadata.topic(),
                metadata.partition(),
                metadata.offset());
        return metadata;
    }
}
