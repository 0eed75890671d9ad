package com.sap.cds.services.utils;

import com.sap.cds.services.ErrorStatus;
import com.sap.cds.services.ServiceException;

/** A {@link ServiceException} whose message is the bundle entry of its status. */
public class ErrorStatusException extends ServiceException {

  private static final long serialVersionUID = 1L;

  public ErrorStatusException(ErrorStatus errorStatus, Object... args) {
    super(errorStatus, errorStatus instanceof Enum<?> e ? e.name() : errorStatus.getCodeString(),
        args);
  }
}
