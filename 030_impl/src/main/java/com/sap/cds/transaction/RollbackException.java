package com.sap.cds.transaction;

/** Thrown by a commit that ended in a rollback instead. */
public class RollbackException extends TransactionException {

  private static final long serialVersionUID = 1L;

  public RollbackException(String message) {
    super(message);
  }

  public RollbackException(Throwable cause) {
    super(cause);
  }
}
