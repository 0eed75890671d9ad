/*
 * Unchecked base of the transaction exceptions, so methods that throw them need no throws clause.
 */
package com.sap.cds.transaction;

public class TransactionException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public TransactionException(String message) {
    super(message);
  }

  public TransactionException(String message, Throwable cause) {
    super(message, cause);
  }

  public TransactionException(Throwable cause) {
    super(cause);
  }
}
