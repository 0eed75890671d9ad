package com.sap.cds.services.messaging;

import java.util.Map;

import com.sap.cds.services.Service;

/** Sends messages to topics of a broker and dispatches the received ones as events. */
public interface MessagingService extends Service {

  void emit(String topic, String message);

  void emit(String topic, Map<String, Object> message);
}
