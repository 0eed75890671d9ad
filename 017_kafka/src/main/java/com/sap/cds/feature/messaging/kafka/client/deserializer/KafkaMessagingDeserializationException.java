package com.sap.cds.feature.messaging.kafka.client.deserializer;

import java.util.Map;

/**
 * An exception thrown by the Kafka messaging service, if an exception occurred during the
 * deserialization of a consumed message.
 */
public class KafkaMessagingDeserializationException extends RuntimeException {

  private final String topic;
  private final Map<String, String> headers;
  private final byte[] data;

  public KafkaMessagingDeserializationException(
      Throwable cause, String message, String topic, Map<String, String> headers, byte[] data) {
    // The map and array are stored by reference, not copied, so later changes to them show through
    // the getters.
    super(message, cause);
    this.topic = topic;
    this.headers = headers;
    this.data = data;
  }

  /**
   * @return the topic which the message originates from.
   */
  public String getTopic() {
    return topic;
  }

  /**
   * @return the headers of the message as a {@link Map}.
   */
  public Map<String, String> getHeaders() {
    return headers;
  }

  /**
   * @return the raw consumed data as a byte array.
   */
  public byte[] getData() {
    return data;
  }
}
