package com.sap.cds.transaction;

/** Thrown where an operation needs an active transaction and there is none. */
public class TransactionRequiredException extends TransactionException {

  private static final long serialVersionUID = 1L;

  public TransactionRequiredException(String message) {
    super(message);
  }
}
