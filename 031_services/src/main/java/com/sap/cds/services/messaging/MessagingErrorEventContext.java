package com.sap.cds.services.messaging;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.services.ServiceException;

/** A received message failed; the result says whether it counts as handled. */
@EventName("MESSAGING_ERROR")
public interface MessagingErrorEventContext extends EventContext {

  static MessagingErrorEventContext create() {
    return EventContext.create(MessagingErrorEventContext.class, null);
  }

  ServiceException getException();

  void setException(ServiceException exception);

  boolean getResult();

  void setResult(boolean result);
}
