package com.sap.cds.feature.messaging.kafka.service;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.feature.messaging.kafka.client.KafkaClientFactory;
import com.sap.cds.feature.messaging.kafka.client.KafkaMessagingConsumer;
import com.sap.cds.feature.messaging.kafka.client.KafkaMessagingProducer;
import com.sap.cds.feature.messaging.kafka.utils.KafkaServiceBinding;
import com.sap.cds.feature.messaging.kafka.utils.KafkaUtils;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.CloudEventMessageEventContext;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.service.AbstractMessagingService;
import com.sap.cds.services.messaging.service.MessagingBrokerQueueListener;
import com.sap.cds.services.messaging.utils.CloudEventUtils;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.internals.RecordHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A messaging service implementation for the Apache Kafka messaging backend, extending a
 * {@link AbstractMessagingService}. The messaging service will try to create the neccessary topics
 * in Kafka if they do not exist.
 *
 * <p>A topic service will always try to establish a Kafka connection for subscription to the
 * respective topic. If the service exclusively should be used for publishing messages, the used
 * queue should be defined with an empty set of topics, indicating that the service will not consume
 * any input.
 */
public class KafkaTopicMessagingService extends AbstractMessagingService {

  /** Header that will hold the tenant id. */
  public static final String TENANT_ID_HEADER = "x-sap-cap-tenant-id";

  /** Header that will hold the unique message id. */
  public static final String MESSAGE_ID_HEADER = "x-sap-cap-message-id";

  /**
   * Set when the payload was sent as a raw string instead of serialized from a data map.
   */
  public static final String HEADERS_IN_MESSAGE_HEADER = "x-sap-cap-headers-in-message";

  private static final Logger logger = LoggerFactory.getLogger(KafkaTopicMessagingService.class);

  private static final String PARTITION = "partition";

  private static final String OBJECT_KEY = "objectKey";

  /**
   * These names are stripped from user-supplied headers, so they never duplicate or replace the
   * values set by buildHeaders.
   */
  private static final Set<String> INTERNAL_HEADERS =
      Set.of(
          KafkaChannelMessagingService.EFFECTIVE_TOPIC_HEADER,
          TENANT_ID_HEADER,
          MESSAGE_ID_HEADER,
          HEADERS_IN_MESSAGE_HEADER);

  private final KafkaClientFactory kafkaClientFactory;

  KafkaTopicMessagingService(
      CdsProperties.Messaging.MessagingServiceConfig serviceConfig,
      ServiceBinding binding,
      CdsRuntime runtime,
      KafkaClientFactory kafkaClientFactory) {
    super(serviceConfig, runtime);

    // A supplied factory is used as given. With null, one is built from the binding and the
    // service configuration.
    if (Objects.nonNull(kafkaClientFactory)) {
      this.kafkaClientFactory = kafkaClientFactory;
    } else {
      // queue is set by the super constructor, so it must run first.
      this.kafkaClientFactory =
          KafkaClientFactory.create(
              serviceConfig.getName(),
              queue.getName(),
              new KafkaServiceBinding(binding),
              serviceConfig.getConnection().getProperties(),
              serviceConfig.getQueue().getConfig(),
              runtime);
    }
  }

  /**
   * Creates a new Kafka topic messaging service.
   *
   * @param serviceConfig The service config
   * @param binding The service binding
   * @param runtime The runtime
   */
  public KafkaTopicMessagingService(
      CdsProperties.Messaging.MessagingServiceConfig serviceConfig,
      ServiceBinding binding,
      CdsRuntime runtime) {
    this(serviceConfig, binding, runtime, null);
  }

  /** The initialization process runs asynchronously. */
  @Override
  public void init() {
    // Initialization runs on a daemon thread, so startup does not wait for Kafka. Exceptions
    // thrown there do not reach the caller of init().
    run(
        () -> {
          super.init();
          // only start consumer, if there is not a cli command running
          if (!queue.getTopics().isEmpty()
              && !runtime.getEnvironment().getCdsProperties().getEnvironment().getCommand().isEnabled()) {
            kafkaClientFactory.startConsumer();
          }
        });
  }

  @Override
  public void stop() {
    try {
      // The producer is always closed. The consumer is closed only when topics exist, matching
      // when it was started.
      kafkaClientFactory.closeProducer();
      if (!queue.getTopics().isEmpty()) {
        kafkaClientFactory.closeConsumer();
      }
      super.stop();
    } catch (InterruptedException e) {
      // Restore interrupt flag.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * No queue is created or removed; subscriptions go directly to topics in
   * createQueueSubscription.
   */
  @Override
  protected void removeQueue(String name) {
    // no-op
  }

  @Override
  protected void createQueue(String name, Map<String, Object> properties) {
    // no-op
  }

  @Override
  protected String toFullyQualifiedTopicName(String event, boolean inbound) {
    // replaces "/" with "_" to have a working topic format
    return event.replace('/', '_');
  }

  @Override
  protected void createQueueSubscription(String queue, String topic) {
    // The topic is ensured to exist before the consumer subscribes to it.
    kafkaClientFactory.getOrCreateTopicAdminClient().createTopicIfNotExisting(topic);
    consumer().subscribe(topic);
  }

  @Override
  protected void registerQueueListener(String queue, MessagingBrokerQueueListener listener) {
    // The queue name is not used; the factory's single consumer receives the listener.
    consumer().setMessageConsumer(listener);
  }

  @Override
  protected void emitTopicMessage(String topic, TopicMessageEventContext context) {
    // This call is outside the try block, so its failures are not converted into
    // ErrorStatusException.
    kafkaClientFactory.getOrCreateTopicAdminClient().createTopicIfNotExisting(topic);
    try {
      Integer partition = retrievePartition(context);
      String objectKey = retrieveObjectKey(context);
      List<Header> headers = buildHeaders(context);

      String message;
      // A data map takes precedence and is sent as JSON. A raw string is sent unchanged.
      if (context.getDataMap() != null) {
        // the context does contain a modifiable data map object
        // convert this object to a JSON String which then is used as data payload
        message = CloudEventUtils.toJson(context.getDataMap());
      } else {
        // if the context was created from a String, we assume nothing about the structure, as it
        // might be something non-JSON
        message = context.getData();
        // because it might not be, we also add a 'hint' to the headers to let the consumer know
        // how to handle this data
        headers.add(createRecordHeader(HEADERS_IN_MESSAGE_HEADER, "true"));
      }
      // Partition and object key may both be null.
      producer().publish(topic, partition, objectKey, message, headers);
    } catch (ExecutionException | TimeoutException e) {
      throw new ErrorStatusException(CdsErrorStatuses.EVENT_EMITTING_FAILED, topic, e);
    } catch (InterruptedException e) {
      // After an interrupt the message is only logged and the interrupt flag restored; no
      // exception reaches the caller.
      logger.error("Error while emitting a message for topic '{}', thread interrupted.", topic, e);
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Extracts the programmatically set partition to emit the message to from the emit context.
   *
   * @param context The emit context
   * @return The partition to emit to or {@code null} if that was not set.
   */
  private Integer retrievePartition(TopicMessageEventContext context) {
    // The value under "partition" must be an Integer; any other type fails the cast.
    Integer partition = (Integer) context.get(PARTITION);
    logger.debug("Partition {} has been set programmatically.", partition == null ? "not" : partition);
    return partition;
  }

  /**
   * Evaluates the object key to use for partitioning, see <a href="https://kafka.apache.org/documentation/#semantics">https://kafka.apache.org/documentation/#semantics</a>.<br>
   * You can set the object key programatically using {@code "objectKey"} as {@code ctx} key.
   * Otherwise, a key value will be computed, if the event name references a {@link CdsEvent} which
   * does contain key elements and the event data is available. In that case, the key elements and
   * their values from the event data are sorted by name and serialized to JSON.
   *
   * @param context The emit context
   * @return The object key which was specified by the emit context or computed.
   *         Otherwise, {@code null}, if neither a programmatically set value is found nor a key was computed based on
   *         the content of the emit context.
   */
  private String retrieveObjectKey(TopicMessageEventContext context) {
    // The value under "objectKey" must be a String; a programmatic key always wins over a computed
    // one.
    String objectKey = (String) context.get(OBJECT_KEY);
    if (objectKey != null) {
      logger.debug("Object key '{}' has been set programmatically.", objectKey);
      return objectKey;
    }

    // calculate the object key based on the event key fields
    String eventName = (String) context.get("cds.eventName");
    // A key is computed only if the event is in the model, has key elements and carries data;
    // otherwise the result is null.
    return context
        .getModel()
        .findEvent(eventName)
        .filter(event -> event.keyElements().findAny().isPresent())
        .map(
            event -> {
              CloudEventMessageEventContext cloudEvent =
                  CloudEventUtils.toCloudEventMessageContext(context, event.getName());
              if (cloudEvent.getData() != null) {
                Map<String, Object> data = cloudEvent.getData();
                // sort by key to ensure consistent ordering of event key element
                Map<String, Object> keys =
                    event
                        .keyElements()
                        .collect(
                            TreeMap::new,
                            (m, k) -> m.put(k.getName(), data.get(k.getName())),
                            TreeMap::putAll);
                String partitionKey = Jsonizer.json(keys);
                logger.debug(
                    "Object key '{}' has been calculated based on the key fields of the CDS-defined event {}.",
                    partitionKey,
                    eventName);
                return partitionKey;
              } else {
                logger.debug(
                    "Neither is the object key defined programmatically nor can it be calculated based"
                        + " on the key fields of the CDS-defined event {}.",
                    eventName);
              }
              return null;
            })
        .orElse(null);
  }

  /**
   * Builds the Kafka headers from the emit context by adding internal headers for the effective
   * topic, the tenant and the message id.
   *
   * @param context The emit context containing the headers to set
   * @return The headers to add to the Kafka producer record
   */
  private List<Header> buildHeaders(TopicMessageEventContext context) {
    // User headers come first, followed by the effective topic, tenant and message id headers.
    List<Header> headers = new ArrayList<>();
    if (context.getHeadersMap() != null) {
      context.getHeadersMap().entrySet().stream()
          .filter(this::isNotInternalHeader)
          .map(this::createRecordHeader)
          .forEach(headers::add);
    }
    String effectiveTopic = (String) context.get(KafkaChannelMessagingService.EFFECTIVE_TOPIC_HEADER);
    if (effectiveTopic != null) {
      headers.add(createRecordHeader(KafkaChannelMessagingService.EFFECTIVE_TOPIC_HEADER, effectiveTopic));
    }
    UserInfo userInfo = context.getUserInfo();
    // The tenant header is omitted when the tenant is null or empty. The user info itself must be
    // non-null.
    if (!StringUtils.isEmpty(userInfo.getTenant())) {
      headers.add(createRecordHeader(TENANT_ID_HEADER, userInfo.getTenant()));
    }
    // Every publish gets a fresh id, even when the same context is emitted again.
    headers.add(createRecordHeader(MESSAGE_ID_HEADER, UUID.randomUUID().toString()));
    return headers;
  }

  /**
   * Checks if the given header is an internal one.
   *
   * @param entry The header entry
   * @return {@code false} if the header is internal, {@code true} otherwise.
   */
  private boolean isNotInternalHeader(Map.Entry<String, Object> entry) {
    return !INTERNAL_HEADERS.contains(entry.getKey());
  }

  /**
   * Creates a Kafka header from an emit context header entry.
   *
   * @param entry The entry
   * @return The created Kafka header
   */
  private Header createRecordHeader(Map.Entry<String, Object> entry) {
    // Values are stringified with toString, so a null header value throws NullPointerException.
    return createRecordHeader(entry.getKey(), entry.getValue().toString());
  }

  /**
   * Creates a Kafka header from a simple name-value pair.
   *
   * @param name The header name
   * @param value The header value
   * @return The created Kafka header
   */
  private Header createRecordHeader(String name, String value) {
    return new RecordHeader(name, KafkaUtils.toBytes(value));
  }

  /**
   * Delivers the {@link KafkaMessagingProducer} for publishing messages.
   *
   * @return The producer
   */
  @VisibleForTesting
  KafkaMessagingProducer producer() {
    return kafkaClientFactory.getOrCreateProducer();
  }

  /**
   * Delivers the {@link KafkaMessagingConsumer} implementation for subscribing topics.
   *
   * @return The consumer
   */
  @VisibleForTesting
  KafkaMessagingConsumer consumer() {
    return kafkaClientFactory.getOrCreateConsumer();
  }

  /**
   * Runs the given {@link Runnable} action in an own daemon thread.
   *
   * @param action The action to run.
   */
  private void run(Runnable action) {
    // The thread is named after the service. Being a daemon, it does not keep the JVM alive.
    Thread runner = new Thread(action, getName() + " - Initializer");
    runner.setDaemon(true);
    runner.start();
  }
}
