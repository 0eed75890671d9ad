package com.sap.cds.services.impl;

import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.outbox.OutboxMessageEventContext;
import com.sap.cds.services.outbox.OutboxService;

/** The outbox that emits each enrolled message at once, in the caller's thread. */
public class InMemoryOutboxService extends ServiceDelegator implements OutboxService {

  InMemoryOutboxService() {
    super(IN_MEMORY_NAME);
  }

  @Override
  public void enroll(String target, String message) {
    OutboxMessageEventContext context = OutboxMessageEventContext.create(target);
    context.setMessage(message);
    emit(context);
  }
}
