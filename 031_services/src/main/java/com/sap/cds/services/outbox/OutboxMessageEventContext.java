package com.sap.cds.services.outbox;

import com.sap.cds.services.EventContext;

/** A message of the outbox; the event is the target it was enrolled for. */
public interface OutboxMessageEventContext extends EventContext {

  static OutboxMessageEventContext create(String target) {
    return EventContext.create(target, null).as(OutboxMessageEventContext.class);
  }

  String getMessage();

  void setMessage(String message);
}
