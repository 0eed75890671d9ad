/*
 * Holds the function that KafkaClientFactory.create uses to build factories, which starts as the
 * DefaultKafkaClientFactory constructor. Package code can swap it with the setter and restore the
 * default with reset; the field is static, so a swap affects every later create call in the JVM.
 */
package com.sap.cds.feature.messaging.kafka.client;

import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.services.runtime.CdsRuntime;

import java.util.Map;

/**
 * Delegate for only being accessible in this package
 */
class KafkaClientFactoryDelegate {

  public static KafkaClientFactoryCreator CREATOR = DefaultKafkaClientFactory::new;

  private KafkaClientFactoryDelegate() {}

  @FunctionalInterface
  interface KafkaClientFactoryCreator {
    KafkaClientFactory create(
        String serviceName, String groupId, KafkaServiceBinding binding,
        Map<String, String> connectionProperties, Map<String, Object> config, CdsRuntime runtime);
  }

  static void setKafkaClientFactoryCreator(KafkaClientFactoryCreator creator) {
    CREATOR = creator;
  }

  static void resetKafkaClientFactoryCreator() {
    CREATOR = DefaultKafkaClientFactory::new;
  }
}
