/*
 * Carries one ERROR_RESPONSE event: the ServiceException to answer goes in through setException,
 * and handlers store the ErrorResponse they build as the result, read back through getResult.
 */
package com.sap.cds.services.application;

import java.util.List;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.messages.Message;

@EventName(ApplicationLifecycleService.EVENT_ERROR_RESPONSE)
public interface ErrorResponseEventContext extends EventContext {

  static ErrorResponseEventContext create() {
    return EventContext.create(ErrorResponseEventContext.class, null);
  }

  ServiceException getException();

  void setException(ServiceException exception);

  ErrorResponse getResult();

  void setResult(ErrorResponse result);

  /** The messages and HTTP status of an error response; the first message is the main one. */
  record ErrorResponse(List<Message> messages, int httpStatus) {

    /**
     * Bean-style getter returning the same list as the record's own messages() accessor;
     * getHttpStatus below mirrors httpStatus() in the same way.
     */
    public List<Message> getMessages() {
      return messages;
    }

    public int getHttpStatus() {
      return httpStatus;
    }
  }
}
