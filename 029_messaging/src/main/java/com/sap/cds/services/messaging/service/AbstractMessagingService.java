package com.sap.cds.services.messaging.service;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.handler.Handler;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.messaging.MessagingErrorEventContext;
import com.sap.cds.services.messaging.MessagingService;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.utils.CloudEventUtils;
import com.sap.cds.services.messaging.utils.MessagingOutboxUtils;
import com.sap.cds.services.outbox.OutboxService;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.outbox.OutboxUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic abstract class, which handles common emitted and overtaken messaging service events.
 */
public abstract class AbstractMessagingService extends ServiceDelegator implements MessagingService {

  private static final Logger logger = LoggerFactory.getLogger(AbstractMessagingService.class);

  protected static final String FORMAT_CLOUDEVENTS = "cloudevents";

  protected final CdsProperties.Messaging.MessagingServiceConfig serviceConfig;
  protected final CdsRuntime runtime;
  protected final MessageQueue queue;
  protected final boolean forceListening;

  /**
   * getTopicMatcher() is called from this constructor, before any subclass fields are assigned, so
   * an override must not depend on subclass instance state.
   */
  protected AbstractMessagingService(
      CdsProperties.Messaging.MessagingServiceConfig serviceConfig, CdsRuntime runtime) {
    super(serviceConfig.getName());
    this.serviceConfig = serviceConfig;
    this.runtime = runtime;
    this.forceListening = serviceConfig.getQueue().isForceListening();
    this.queue =
        MessageQueue.create(
            serviceConfig, getTopicMatcher(), runtime.getEnvironment().getApplicationInfo());
  }

  @Override
  public void init() {
    var commandConfig = runtime.getEnvironment().getCdsProperties().getEnvironment().getCommand();
    // With the command environment enabled, init() creates no queues or subscriptions at all.
    if (commandConfig.isEnabled()) {
      return;
    }

    createOrUpdateQueuesAndSubscriptions();
  }

  @Override
  public void stop() {
    // to be implemented by subclasses
  }

  /**
   * Returns true once the queue has been created, even if some subscriptions or the listener
   * registration failed. Returns false when no queue was needed or creating it threw.
   */
  protected boolean createOrUpdateQueuesAndSubscriptions() {
    logger.info("Initializing subscriptions of messaging service '{}'", getName());
    var queueName = toFullyQualifiedQueueName(this.queue);
    try {
      if (runtime.getEnvironment().getCdsProperties().getMessaging().isResetQueues()) {
        // The queue is created before it is removed, so the removal has a queue to act on whether
        // or not one existed. A failed reset only logs a warning, and setup continues with
        // recreating the queue below.
        try {
          // if queue exists, delete it
          createQueue(queueName, queue.getProperties());
          removeQueue(queueName);
          logger.warn("Reset the queue '{}' of service '{}'", queueName, getName());
        } catch (IOException e) {
          logger.warn("Failed to reset queue '{}' of service '{}'", queueName, getName());
        }
      }

      // Topics come from on(). Without any of them, a queue is only created if forceListening is
      // set. In that case the listener is registered with no subscriptions.
      if (!queue.getTopics().isEmpty() || forceListening) {
        // create queue
        createQueue(queueName, queue.getProperties());
        logger.info("Created queue '{}' for service '{}'", queueName, getName());

        // create queue subscriptions
        for (MessageTopic topic : queue.getTopics()) {
          var topicName = topic.getBrokerName();
          // A failed subscription is logged and skipped, so the remaining topics are still
          // subscribed and the listener is still registered.
          try {
            createQueueSubscription(queueName, topicName);
            logger.info(
                "Subscribed topic '{}' on queue '{}' for service '{}'",
                topicName,
                queueName,
                getName());
          } catch (IOException e) {
            logger.error(
                "Failed to subscribe topic '{}' on queue '{}' for service '{}'",
                topicName,
                queueName,
                getName(),
                e);
          }
        }
        // register / refresh client listener
        try {
          registerQueueListener(
              queueName, new MessagingBrokerQueueListener(this, queueName, queue, runtime));
          return true;
        } catch (IllegalArgumentException | IOException e) {
          // Registration failures do not change the result. The queue itself exists at this point.
          logger.error(
              "Failed to register the listener to the queue '{}' for service '{}'",
              queueName,
              getName(),
              e);
          return true;
        }
      } else {
        logger.warn("There are no queue subscriptions available for the service '{}'", getName());
        return false;
      }
    } catch (Exception e) {
      // Reached when creating the queue, or the reset check, throws something other than the
      // caught IOExceptions.
      logger.error("Failed to create queue '{}' for service '{}'", queueName, getName(), e);
      return false;
    } finally {
      logger.debug("Finished initializing subscriptions of service '{}'", getName());
    }
  }

  @Override
  public void emit(EventContext context) {
    boolean persistentOutboxAllowed = this.serviceConfig.getOutbox().getPersistent().isEnabled();

    OutboxService outbox;
    // The assignment only runs when outboxing applies. If no outbox service is chosen, the event
    // is emitted directly. The outbox target is "messaging/" followed by the service name.
    if (shouldBeOutboxed(context)
        && (outbox = OutboxUtils.chooseOutboxService(runtime, persistentOutboxAllowed)) != null) {
      String message = MessagingOutboxUtils.toOutboxMessage(context);
      outbox.enroll(MessagingOutboxUtils.OUTBOX_MESSAGING_TARGET + getName(), message);
    } else {
      super.emit(context);
    }
  }

  private boolean shouldBeOutboxed(EventContext context) {

    // Only outbox if enabled in config, and context not already dispatched from the outbox.
    if (!serviceConfig.getOutbox().isEnabled() || context.get("IS_OUTBOXED") != null) {
      return false;
    }

    // Don't outbox for inbound messages
    var tmContext = context.as(TopicMessageEventContext.class);
    // A missing inbound flag counts as outbound, so contexts built by emit(topic, message) are
    // outboxed.
    return !Boolean.TRUE.equals(tmContext.getIsInbound());
  }

  /**
   * Checking if the cloudevent format is enabled for the current messaging service.
   *
   * <p>This depends on property <code>format</code>.
   *
   * @return true if the cloudevent format is enabled, false otherwise
   */
  protected boolean isCloudEventsFormat() {
    // Trimmed and case-insensitive, so " CloudEvents " matches. A null format means the data is
    // sent unchanged.
    return serviceConfig.getFormat() != null
        && serviceConfig.getFormat().trim().equalsIgnoreCase(FORMAT_CLOUDEVENTS);
  }

  @Override
  public void emit(String topic, String message) {
    var context = TopicMessageEventContext.create(topic);
    context.setData(message);
    emit(context);
  }

  @Override
  public void emit(String topic, Map<String, Object> message) {
    emit(topic, CloudEventUtils.toJson(message));
  }

  @On
  @HandlerOrder(2147483646)
  private void autoComplete(EventContext context) {
    // Runs near the end of the On phase, at Integer.MAX_VALUE - 1. It completes every event this
    // queue listens to, or every event when forceListening is set, so events without an
    // application handler still count as completed.
    if (queue.hasEvent(context.getEvent()) || forceListening) {
      context.setCompleted();
    }
  }

  /**
   * Formats the message according to cloudevents format: the attributes are added to the headers of
   * the message, beside its data.
   */
  @Before
  @HandlerOrder(11_000)
  protected void cloudEventsFormatter(TopicMessageEventContext context) {
    // Inbound data is left exactly as received. Only outbound messages are wrapped, with the
    // publish prefix as namespace.
    if (!Boolean.TRUE.equals(context.getIsInbound()) && isCloudEventsFormat()) {
      CloudEventUtils.toCloudEvent(
          context.getHeadersMap(), context.getEvent(), serviceConfig.getPublishPrefix());
    }
  }

  /**
   * Default implementation to emit an event via the specific broker implementation. The message
   * data is taken from <code>TopicMessageEventContext#getData</code> and sent to the corresponding
   * topic for the given event name.
   */
  @On
  @HandlerOrder(-9900)
  protected void sendMessageEvent(TopicMessageEventContext context) {
    // Inbound contexts fall through to other handlers. Outbound ones go to the service that
    // dispatched the context, which is not necessarily this instance. The context is completed
    // only after emitTopicMessage returns without throwing.
    if (!Boolean.TRUE.equals(context.getIsInbound())) {
      var service = (AbstractMessagingService) context.getService();
      var topic = toFullyQualifiedTopicName(context.getEvent(), false);
      logger.debug(
          "The service event '{}' is going to be emitted on service '{}' to topic '{}'",
          context.getEvent(),
          getName(),
          topic);
      service.emitTopicMessage(topic, context);
      context.setCompleted();
    }
  }

  /**
   * Default error handler, which simply sets the result to false. This allows the application to
   * handle the error, first or not to handle it at all.
   */
  @On
  @HandlerOrder(11000)
  protected void defaultErrorHandler(MessagingErrorEventContext context) {
    // A false result makes MessagingBrokerQueueListener skip acknowledging the failed message,
    // unless an application handler sets it to true.
    context.setResult(false);
  }

  @Override
  public void on(String[] events, String[] entities, int order, Handler eventHandler) {
    super.on(events, entities, order, eventHandler);

    // Empty names, the wildcard "*" and "MESSAGING_ERROR" register handlers but no broker topics.
    // Topics added after init() are subscribed only when createOrUpdateQueuesAndSubscriptions()
    // runs again.
    Arrays.stream(events)
        .filter(
            event ->
                !StringUtils.isEmpty(event) && !event.equals("*") && !"MESSAGING_ERROR".equals(event))
        .forEach(
            e -> {
              String topic = toFullyQualifiedTopicName(e, true);
              queue.addTopic(new MessageTopic(e, topic));
            });
  }

  /** Returns the fully qualified name of the given queue. */
  protected String toFullyQualifiedQueueName(MessageQueue queue) {
    return queue.getName();
  }

  /** Generate fully qualified topic names for event names. Simply referenced by prefix. */
  protected String toFullyQualifiedTopicName(String eventName, boolean isInbound) {
    // Inbound names never take the publish prefix, and outbound names never take the subscribe
    // prefix. For example, subscribe prefix "in/" with event "Foo" gives "in/Foo". A null prefix
    // returns the event name unchanged.
    if (isInbound) {
      if (serviceConfig.getSubscribePrefix() != null) {
        return serviceConfig.getSubscribePrefix() + eventName;
      }
    } else if (serviceConfig.getPublishPrefix() != null) {
      return serviceConfig.getPublishPrefix() + eventName;
    }
    return eventName;
  }

  /**
   * Returns a matcher predicate to compare topic names. Default implementation uses equals
   * comparison.
   */
  protected BiPredicate<MessageTopic, String> getTopicMatcher() {
    // Exact match only: two null broker names match, but a null never matches a non-null name.
    return (m, t) -> Objects.equals(m.getBrokerName(), t);
  }

  // abstract methods which have to be implemented by messaging broker specific extensions
  protected abstract void removeQueue(String queueName) throws IOException;

  protected abstract void createQueue(String fullQueueName, Map<String, Object> properties)
      throws IOException;

  protected abstract void createQueueSubscription(String fullQueueName, String fullTopicName)
      throws IOException;

  protected abstract void registerQueueListener(
      String queueName, MessagingBrokerQueueListener queueListener) throws IOException;

  protected abstract void emitTopicMessage(String brokerTopicName, TopicMessageEventContext ctx);
}
