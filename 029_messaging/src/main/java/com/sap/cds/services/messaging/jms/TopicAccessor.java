/*
 * Extracts the broker topic from each received JMS message.
 */
package com.sap.cds.services.messaging.jms;

import jakarta.jms.Message;

@FunctionalInterface
public interface TopicAccessor {

	String getFromTopic(final Message message);

}
