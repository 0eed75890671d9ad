package com.sap.cds.transaction;

/** An unexpected failure of the underlying resource, such as a failing rollback. */
public class SystemException extends TransactionException {

  private static final long serialVersionUID = 1L;

  public SystemException(String message, Throwable cause) {
    super(message, cause);
  }
}
