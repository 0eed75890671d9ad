package com.sap.cds.feature.messaging.kafka.client.deserializer;

import com.sap.cds.feature.messaging.kafka.utils.KafkaUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.serialization.Deserializer;

/**
 * A deserializer implementation decorating an underlying delegate deserializer.
 *
 * <p>It will intercept all exceptions that might be thrown during deserialization and rethrow a
 * {@link KafkaMessagingDeserializationException} instead, enhancing the exception with data like
 * topic or headers.
 *
 * @param <T> The type of the data to deserialize
 */
public class ErrorHandlingDeserializer<T> implements Deserializer<T> {

  /**
   * Every call is forwarded to this delegate; this class only adds the exception wrapping.
   */
  private final Deserializer<T> delegate;

  /**
   * Creates a new deserializer.
   *
   * @param delegate the delegate to be wrapped by the error handler
   */
  public ErrorHandlingDeserializer(Deserializer<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * The configure callback will be routed to the delegate instance.
   *
   * <p>{@inheritDoc}
   */
  @Override
  public void configure(Map<String, ?> configs, boolean isKey) {
    delegate.configure(configs, isKey);
  }

  /**
   * Calls the delegate's deserialize method and catches any occurring exception.
   *
   * <p>{@inheritDoc}
   */
  @Override
  public T deserialize(String topic, byte[] data) {
    try {
      return delegate.deserialize(topic, data);
    } catch (Exception ex) { // NOSONAR
      // This variant has no headers, so an empty map is reported. The raw bytes are kept so the
      // failed record can still be inspected.
      throw new KafkaMessagingDeserializationException(
          ex, ex.getMessage(), topic, Collections.emptyMap(), data);
    }
  }

  /**
   * Calls the delegate's deserialize method and catches any occurring exception.
   *
   * <p>{@inheritDoc}
   */
  @Override
  public T deserialize(String topic, Headers headers, byte[] data) {
    try {
      // Headers are converted to strings only on failure, so successful reads pay nothing for it.
      return delegate.deserialize(topic, headers, data);
    } catch (Exception ex) { // NOSONAR
      // Kafka allows several headers with the same key, keep the first one
      Map<String, String> headersMap =
          Arrays.stream(headers.toArray())
              .collect(
                  Collectors.toMap(
                      e -> e.key(), e -> KafkaUtils.toString(e.value()), (e1, e2) -> e1));
      // The original exception stays as the cause and its message is reused, which may be null.
      throw new KafkaMessagingDeserializationException(
          ex, ex.getMessage(), topic, headersMap, data);
    }
  }
}
