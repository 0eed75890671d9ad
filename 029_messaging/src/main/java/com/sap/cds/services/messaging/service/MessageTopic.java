package com.sap.cds.services.messaging.service;

/** An event of a messaging service and the name of its topic on the broker. */
public class MessageTopic {

  private final String eventName;
  private final String brokerName;

  public MessageTopic(String eventName, String brokerName) {
    this.eventName = eventName;
    this.brokerName = brokerName;
  }

  public String getEventName() {
    return eventName;
  }

  public String getBrokerName() {
    return brokerName;
  }
}
