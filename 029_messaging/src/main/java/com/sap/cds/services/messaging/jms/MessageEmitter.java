package com.sap.cds.services.messaging.jms;

import com.sap.cds.services.messaging.TopicMessageEventContext;
import com.sap.cds.services.messaging.utils.CloudEventUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;

import java.util.HashMap;
import java.util.Map;

/** Sends messages of a broker connection to topics, one session per message. */
public class MessageEmitter {

  private final Connection connection;

  public MessageEmitter(Connection connection) {
    this.connection = connection;
  }

  /**
   * Sends the context's payload as a text message to the topic. With headers, the message is a JSON
   * object of the headers and the data under "data".
   */
  public void emitTopicMessage(String topic, TopicMessageEventContext context) {
    try (Session session = connection.createSession(Session.AUTO_ACKNOWLEDGE);
        MessageProducer producer = session.createProducer(session.createTopic(topic))) {
      producer.send(session.createTextMessage(toPayload(context)));
    } catch (JMSException e) {
      throw new ErrorStatusException(CdsErrorStatuses.EVENT_EMITTING_FAILED, topic, e);
    }
  }

  private static String toPayload(TopicMessageEventContext context) {
    Map<String, Object> headers = context.getHeadersMap();
    if (headers.isEmpty()) {
      return context.getDataMap() != null
          ? CloudEventUtils.toJson(context.getDataMap())
          : context.getData();
    }
    Object data = context.getDataMap();
    if (data == null && context.getData() != null) {
      Map<String, Object> parsed = CloudEventUtils.toMap(context.getData());
      data = parsed != null ? parsed : context.getData();
    }
    Map<String, Object> message = new HashMap<>(headers);
    message.put(CloudEventUtils.KEY_DATA, data);
    return CloudEventUtils.toJson(message);
  }
}
