package com.sap.cds.services.messaging.service;

import com.sap.cds.services.ServiceException;
import com.sap.cds.services.messaging.MessagingErrorEventContext;
import com.sap.cds.services.messaging.MessagingService;
import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.utils.MessagingUtils;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Broker independent message listener */
public class MessagingBrokerQueueListener {

  private static final Logger logger =
      LoggerFactory.getLogger(MessagingBrokerQueueListener.class);

  /**
   * Interface used to access message details from the message broker.
   */
  public interface MessageAccess {

    /**
     * @return the messages's payload
     */
    String getMessage();

    /**
     * @return the messages's topic name as defined on the broker
     */
    String getBrokerTopic();

    /**
     * Acknowledge the message to the broker as successfully processed.
     */
    void acknowledge();

    /**
     * @return the messages's headers if available, default set to an empty map
     */
    default Map<String, String> getHeaders() {
      return Collections.emptyMap();
    }

    /**
     * @return the identifier of the message as it is known by the broker, or null if no identifier is available
     */
    String getId();

    /**
     * @return the tenant the message was sent in, or null if the broker does not carry it
     */
    default String getTenant() {
      return null;
    }
  }

  private final MessagingService service;
  private final String queueName;
  private final MessageQueue queue;
  private final CdsRuntime runtime;

  public MessagingBrokerQueueListener(MessagingService service, String queueName, MessageQueue queue, CdsRuntime runtime) {
    this.service = service;
    this.queueName = queueName;
    this.queue = queue;
    this.runtime = runtime;
  }

  /**
   * @return queue name
   */
  public String getQueueName() {return queueName;}

  /**
   * Invoked when a new message was received on the queue.
   * @param message the message received on the queue
   */
  public void receivedMessage(MessageAccess message) {
    logger.debug(
        "Received message on service '{}' from topic '{}' and queue '{}'.",
        service.getName(),
        message.getBrokerTopic(),
        queueName);

    // One broker topic can map to several events, and each is emitted in turn. With no match,
    // nothing is emitted but the message is still acknowledged.
    List<MessageTopic> topics = queue.findTopic(message.getBrokerTopic());
    // Atomic holder because the lambda below can only capture effectively final variables.
    var acknowledge = new AtomicBoolean(true);
    try {
      for (MessageTopic topic : topics) {
        try {
          logger.debug(
              "The message from topic '{}' on service '{}' is going to be emitted as a service event '{}'",
              topic.getBrokerName(),
              service.getName(),
              topic.getEventName());
          // Processed in the tenant the message was sent in, if the broker carries it.
          runtime.requestContext().privilegedUser().modifyUser(user -> {
            if (message.getTenant() != null) {
              user.setTenant(message.getTenant());
            }
          }).run(req -> {
            try {
              var context = getContext(message, topic.getEventName());
              service.emit(context);
            } catch (Throwable t) {
              var context = MessagingErrorEventContext.create();
              // The error belongs to the received message: it is neither outboxed nor sent.
              context.as(TopicMessageEventContext.class).setIsInbound(true);
              var serviceException = (t instanceof ServiceException) ? (ServiceException) t : new ServiceException(t);
              context.setException(serviceException);
              service.emit(context);
              // False, the default result, withholds acknowledgement. True acknowledges even
              // though processing failed.
              if (!context.getResult()) {
                acknowledge.set(false);
              }
              throw t;
            }
          });
        } catch (Exception e) {
          throw new ErrorStatusException(
            CdsErrorStatuses.EVENT_PROCESSING_FAILED,
            topic.getEventName(),
            service.getName(),
            queueName,
            e);
        }
      }
    } finally {
      // Runs on success and on failure alike. Only an error handler result of false prevents the
      // acknowledgement.
      if (acknowledge.get()) {
        message.acknowledge();
      }
    }
  }

  private TopicMessageEventContext getContext(MessageAccess message, String eventTopicName) {
    var context = TopicMessageEventContext.create(eventTopicName);
    for (var header : message.getHeaders().entrySet()) {
      context.put(header.getKey(), header.getValue());
    }
    context.setData(message.getMessage());
    // The structured view of the payload: the data, and the other attributes as headers.
    var structured = MessagingUtils.toStructuredMessage(message.getMessage());
    context.setData(structured.left());
    context.setHeadersMap(structured.right());
    context.setMessageId(message.getId());
    // Marks the context inbound, so emit() neither outboxes it nor reformats or re-sends it to the
    // broker.
    context.setIsInbound(true);
    return context;
  }
}
