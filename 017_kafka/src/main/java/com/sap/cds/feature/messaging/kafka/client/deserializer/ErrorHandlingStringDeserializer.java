/*
 * Wraps Kafka's StringDeserializer so string decoding failures surface as the exception carrying
 * topic, headers and raw bytes.
 */
package com.sap.cds.feature.messaging.kafka.client.deserializer;

import org.apache.kafka.common.serialization.Deserializer;
import org.apache.kafka.common.serialization.StringDeserializer;

public class ErrorHandlingStringDeserializer extends ErrorHandlingDeserializer<String> {

  /**
   * The no-argument constructor lets Kafka instantiate this deserializer from its class name in
   * consumer configuration.
   */
  public ErrorHandlingStringDeserializer() {
    super((Deserializer<String>) new StringDeserializer());
  }
}
