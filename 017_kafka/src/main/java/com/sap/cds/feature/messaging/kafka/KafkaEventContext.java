package com.sap.cds.feature.messaging.kafka;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

/**
 * Base interface for message event context
 */
@EventName("*")
public interface KafkaEventContext extends EventContext {

	/**
	 * Sets/Overrides the partition used for emitting the next event.
	 *
	 * @param partition the next partition for event emission.
	 */
	void setPartition(Integer partition);

	/**
	 * Get the set partition id.
	 *
	 * @return the partition id.
	 */
	Integer getPartition();

	/**
	 * Set a objectKey for this context.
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
}
