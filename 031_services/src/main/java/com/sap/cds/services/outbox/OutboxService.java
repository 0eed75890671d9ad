package com.sap.cds.services.outbox;

import com.sap.cds.services.Service;

/**
 * Takes messages and later emits each as an {@link OutboxMessageEventContext} whose event is the
 * target, to the handlers registered on this service for that target.
 */
public interface OutboxService extends Service {

  String IN_MEMORY_NAME = "OutboxService$InMemory";
  String PERSISTENT_NAME = "OutboxService$Persistent";

  void enroll(String target, String message);
}
