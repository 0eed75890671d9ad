package com.sap.cds.feature.messaging.kafka.service;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.utils.MessagingOutboxUtils;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main configuration of Kafka messaging services. Discovers potential bindings of configured kinds
 * and creates messaging services.
 */
public class KafkaMessagingServiceConfiguration implements CdsRuntimeConfiguration {

  private static final Logger logger =
      LoggerFactory.getLogger(KafkaMessagingServiceConfiguration.class);

  /**
   * Label used to announce a Kafka Messaging service as a channel message service, i.e. connecting
   * to every Kafka topic on a single defined channel. This is the default kind.
   */
  public static final String CHANNEL_KIND_LABEL = "kafka-channel-messaging";

  /**
   * Label used to announce a Kafka Messaging service as a topic message service, i.e. connecting to
   * the Kafka topics directly.
   */
  public static final String TOPIC_KIND_LABEL = "kafka-topic-messaging";

  /** The binding label of service bindings for which a service will be created. */
  public static final String BINDING_LABEL = "kafka";

  @Override
  public void services(CdsRuntimeConfigurer configurer) {
    CdsProperties.Messaging config =
        configurer.getCdsRuntime().getEnvironment().getCdsProperties().getMessaging();

    // Only bindings matching the label "kafka" produce services.
    List<ServiceBinding> bindings =
        configurer
            .getCdsRuntime()
            .getEnvironment()
            .getServiceBindings()
            .filter(b -> ServiceBindingUtils.matches(b, BINDING_LABEL))
            .collect(Collectors.toList());
    if (bindings.isEmpty()) {
      logger.info("No service bindings with label '{}' found", BINDING_LABEL);
      return;
    }
    // Configurations by kind name no binding, so they are attached only when exactly one Kafka
    // binding exists.
    boolean isSingleBinding = bindings.size() == 1;

    bindings.forEach(
        binding -> {
          // Each binding must have a name; Optional.get throws NoSuchElementException otherwise.
          logger.debug(
              "Starting the initialization of the Kafka service binding '{}'",
              binding.getName().get());

          boolean createDefaultService = true;

          List<CdsProperties.Messaging.MessagingServiceConfig> serviceConfigs =
              config.getServicesByBinding(binding.getName().get());
          // Any configuration referencing this binding suppresses the default service, even when
          // all of them are disabled.
          if (!serviceConfigs.isEmpty()) {
            createDefaultService = false;
            serviceConfigs.forEach(
                serviceConfig -> {
                  // A null enabled flag counts as disabled.
                  if (Boolean.TRUE.equals(serviceConfig.isEnabled())) {
                    configureService(configurer, binding, serviceConfig);
                  }
                });
          }

          // configure messaging services by kind = "kafka-(channel|topic)-messaging"
          if (isSingleBinding) {
            List<CdsProperties.Messaging.MessagingServiceConfig> serviceConfigsByKind =
                config.getServicesByKind(CHANNEL_KIND_LABEL);
            serviceConfigsByKind.addAll(config.getServicesByKind(TOPIC_KIND_LABEL));
            if (!serviceConfigsByKind.isEmpty()) {
              createDefaultService = false;
              serviceConfigsByKind.forEach(
                  serviceConfig -> {
                    // Services already configured through the binding name are skipped, so none is
                    // created twice.
                    if (Boolean.TRUE.equals(serviceConfig.isEnabled())
                        && serviceConfigs.stream()
                            .noneMatch(c -> c.getName().equals(serviceConfig.getName()))) {
                      configureService(configurer, binding, serviceConfig);
                    }
                  });
            }
          }

          // default service if no service or configuration by kind was found
          if (createDefaultService) {
            // The default service is named after the binding, e.g. binding "x" yields service "x".
            CdsProperties.Messaging.MessagingServiceConfig defConfig =
                config.getService(binding.getName().get());
            // It is created only if that name is not already claimed by another binding or kind;
            // otherwise a warning is logged.
            if (StringUtils.isEmpty(defConfig.getBinding())
                && StringUtils.isEmpty(defConfig.getKind())) {
              configureService(configurer, binding, defConfig);
            } else {
              logger.warn(
                  "Could not create service for binding '{}': "
                      + "A configuration with the same name is already defined for another kind or binding.",
                  binding.getName().get());
            }
          }
          logger.debug(
              "Finished the initialization of the Kafka service binding '{}'",
              binding.getName().get());
        });
  }

  /**
   * Configures a Kafka messaging service. The created service is outboxed if this is enabled in
   * the configuration. If the kind is {@code null}, a {@link KafkaChannelMessagingService} is
   * created.
   *
   * @param configurer the configurer
   * @param binding the service binding
   * @param serviceConfig the service config
   */
  private void configureService(
      CdsRuntimeConfigurer configurer,
      ServiceBinding binding,
      CdsProperties.Messaging.MessagingServiceConfig serviceConfig) {

    // A null kind yields a channel service. Any other unknown kind is logged and no service is
    // created.
    if (Objects.equals(serviceConfig.getKind(), TOPIC_KIND_LABEL)) {
      KafkaTopicMessagingService topicService =
          new KafkaTopicMessagingService(serviceConfig, binding, configurer.getCdsRuntime());
      // Wrapping in an outbox depends on the service configuration.
      configurer.service(
          MessagingOutboxUtils.outboxed(topicService, serviceConfig, configurer.getCdsRuntime()));
    } else if (Objects.isNull(serviceConfig.getKind())
        || Objects.equals(serviceConfig.getKind(), CHANNEL_KIND_LABEL)) {
      KafkaChannelMessagingService channelService =
          new KafkaChannelMessagingService(serviceConfig, binding, configurer.getCdsRuntime());
      configurer.service(
          MessagingOutboxUtils.outboxed(channelService, serviceConfig, configurer.getCdsRuntime()));
    } else {
      logger.warn(
          "Could not create service '{}' for the binding '{}' as the kind '{}' is unknown!",
          serviceConfig.getName(),
          binding.getName().get(),
          serviceConfig.getKind());
    }
  }
}
