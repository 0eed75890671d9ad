package com.sap.cds.feature.messaging.kafka.service;

import com.sap.cds.feature.messaging.kafka.client.KafkaClientFactory;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.service.MessageTopic;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A specialized {@link KafkaTopicMessagingService} for subscribing to Kafka channels. A Kafka
 * channel is a special topic that will carry multiple other topics. In this way only a single Kafka
 * connection is neccessary to subscribe all used topics of a messaging service.
 */
public class KafkaChannelMessagingService extends KafkaTopicMessagingService {

  private static final Logger logger = LoggerFactory.getLogger(KafkaChannelMessagingService.class);

  /**
   * Header that will hold the effective topic name of a message received on a channel topic. This
   * allows for multiplexing the topic later on.
   */
  public static final String EFFECTIVE_TOPIC_HEADER = "x-sap-cap-effective-topic";

  /** The name of the default channel. */
  private final String defaultChannel;

  /** The set of channels for subscription. */
  private final Set<String> subscribedChannels = new HashSet<>();

  /** Mapping of single topics to channels. */
  private final Map<String, String> topicToChannel = new HashMap<>();

  KafkaChannelMessagingService(
      CdsProperties.Messaging.MessagingServiceConfig serviceConfig,
      ServiceBinding binding,
      CdsRuntime runtime,
      KafkaClientFactory clientFactory) {
    super(serviceConfig, binding, runtime, clientFactory);
    // The queue config key "channel" names the default channel, with "cds.default" as the
    // fallback. A non-string value there fails the cast at construction.
    defaultChannel = (String) serviceConfig.getQueue().getConfig().getOrDefault("channel", "cds.default");
    // This must run after defaultChannel is assigned, because that value is the fallback for
    // events without a channel annotation.
    preprocessModel();
  }

  /**
   * Creates a new Kafka channel messaging service.
   *
   * @param serviceConfig The service config
   * @param binding The service binding
   * @param runtime The CDS runtime
   */
  KafkaChannelMessagingService(
      CdsProperties.Messaging.MessagingServiceConfig serviceConfig,
      ServiceBinding binding,
      CdsRuntime runtime) {
    this(serviceConfig, binding, runtime, null);
  }

  /**
   * Preprocesses the CDS model, retrieving the neccessary channel names and mapping these to topic
   * names.
   */
  private void preprocessModel() {
    runtime
        .getCdsModel()
        .events()
        .forEach(
            e -> {
              // Topic falls back to the qualified event name, and channel falls back to the
              // default channel.
              String topic = CdsAnnotations.TOPIC.getOrDefault(e);
              if (StringUtils.isEmpty(topic)) {
                topic = e.getQualifiedName();
              }
              String channel = CdsAnnotations.KAFKA_TOPIC.getOrDefault(e);
              if (StringUtils.isEmpty(channel)) {
                channel = defaultChannel;
              }
              // Keys are normalized the same way as emitted topics, e.g. "a/b" becomes "a_b". If
              // two events share a topic, the later one overwrites the mapping.
              topicToChannel.put(toFullyQualifiedTopicName(topic, false), channel);
            });
  }

  @Override
  public void init() {
    // Channel handlers are only needed when this service consumes.
    if (!queue.getTopics().isEmpty() || this.forceListening) {
      // create the necessary handler for subscribing to the channels
      Set<String> channels = new HashSet<>();
      channels.add(defaultChannel); // always ensure the default channel is included

      // check the announced topics from the service definition, if we have matching channels
      for (Map.Entry<String, String> entry : topicToChannel.entrySet()) {
        // Only channels that carry a topic of this queue are listened to.
        if (queue.hasTopic(entry.getKey())) {
          channels.add(entry.getValue());
        }
      }

      for (String channel : channels) {
        logger.info("Creating channel handler for channel topic '{}'", channel);
        // Handlers must be registered before super.init(), so that the base initialization
        // subscribes the channels.
        on(channel, null, this::dispatchToHandler);
      }
    }
    super.init(); // this will initialize all handlers incl. the channel
  }

  /**
   * Dispatches an incoming message on any channel by emitting the contained message to a handler
   * that can process the contained effective topic message as a regular topic message.
   *
   * @param ctx The incoming channel message
   */
  private void dispatchToHandler(EventContext ctx) {
    TopicMessageEventContext msg = ctx.as(TopicMessageEventContext.class);
    // Only inbound messages are dispatched. Messages this service emits pass through this handler
    // untouched.
    if (Boolean.TRUE.equals(msg.getIsInbound())) {
      String topic = (String) ctx.get(EFFECTIVE_TOPIC_HEADER);
      // A message without the effective topic header is dropped. A topic naming a subscribed
      // channel is not dispatched, so a channel message never re-enters as a channel message.
      if (topic != null && queue.hasTopic(topic) && !subscribedChannels.contains(topic)) {
        // One topic can map to several events, and each gets its own emitted context.
        List<MessageTopic> events = queue.findTopic(topic);
        for (MessageTopic event : events) {
          TopicMessageEventContext eventContext =
              TopicMessageEventContext.create(event.getEventName());
          // All entries are copied, including data, headers and the effective topic.
          ctx.keySet().forEach(k -> eventContext.put(k, ctx.get(k)));
          logger.debug(
              "Dispatching topic '{}' received on channel '{}' to event '{}'",
              topic,
              ctx.getEvent(),
              event.getEventName());
          emit(eventContext);
        }
      }
    }
  }

  @Override
  protected void emitTopicMessage(String topic, TopicMessageEventContext context) {
    // The real topic travels as a header, while Kafka only sees the channel. Unmapped topics go to
    // the default channel.
    context.put(EFFECTIVE_TOPIC_HEADER, topic);
    String channel = topicToChannel.getOrDefault(topic, defaultChannel);
    super.emitTopicMessage(channel, context);
  }

  @Override
  protected void createQueueSubscription(String queue, String topic) {
    String channel = topicToChannel.getOrDefault(topic, defaultChannel);
    // Set.add returns false for a channel already present, so each channel is subscribed once even
    // when many topics share it.
    if (subscribedChannels.add(channel)) {
      super.createQueueSubscription(queue, channel);
    }
  }
}
