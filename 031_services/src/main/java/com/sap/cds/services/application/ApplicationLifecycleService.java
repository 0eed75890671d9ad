package com.sap.cds.services.application;

import com.sap.cds.services.Service;
import com.sap.cds.services.ServiceException;

/** Events of the application's life: here, turning an error into the response to send. */
public interface ApplicationLifecycleService extends Service {

  String DEFAULT_NAME = "ApplicationLifecycleService$Default";
  String EVENT_ERROR_RESPONSE = "ERROR_RESPONSE";

  ErrorResponseEventContext.ErrorResponse errorResponse(ServiceException exception);
}
