package com.sap.cds.feature.messaging.kafka;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

/**
 * Input parameters for publishing a Kafka event.
 */
public interface KafkaContextParameters extends CdsData {

	/**
	 * Creates a new {@link KafkaContextParameters} object.
	 * @return an empty {@link KafkaContextParameters}.
	 */
	static KafkaContextParameters create() {
		// The result is an empty CdsData map. Getters return null for any value that was never
		// set.
		return Struct.create(KafkaContextParameters.class);
	}

	/**
	 * Creates a new {@link KafkaContextParameters} object with the given objectKey.
	 * @param objectKey the text that is used as a key in the kafka event that will be published.
	 *                  Different events with the same key will be ordered.
	 *
	 * @return a {@link KafkaContextParameters} with the given objectKey.
	 */
	static KafkaContextParameters create(String objectKey) {
		// Only the key is set; the partition stays null.
		KafkaContextParameters parameters = create();
		parameters.setObjectKey(objectKey);
		return parameters;
	}

	/**
	 * Creates a new {@link KafkaContextParameters} object with the given partition.
	 * @param partition the specific partition in which the kafka event will be published.
	 * @return a {@link KafkaContextParameters} with the given partition.
	 */
	static KafkaContextParameters create(Integer partition) {
		// The parameter is Integer, not int, so create(null) matches both this overload and
		// create(String) and does not compile. Cast the null to pick one.
		KafkaContextParameters parameters = create();
		parameters.setPartition(partition);
		return parameters;
	}

    /**
     * Set a objectKey for this parameter.
     *
     * @param objectKey the text that is used as a key in the kafka event that will be published.
     *                  Different events with the same key will be ordered.
     */
	void setObjectKey(String objectKey);

    /**
     * Get the set objectKey.
     *
     * @return the objectKey.
     */
	String getObjectKey();

    /**
     * Set a partition for this parameter.
     *
     * @param partition a partition id.
     */
	void setPartition(Integer partition);

	/**
	 * Get the set partition id.
	 *
	 * @return the partition id.
	 */
	Integer getPartition();
}
