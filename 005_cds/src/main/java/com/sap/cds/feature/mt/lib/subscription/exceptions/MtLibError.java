/*
 * Unchecked exception for library failures, built from a message, a cause, or both; the fixed
 * serialVersionUID keeps its serialized form stable.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

public class MtLibError extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public MtLibError(String message) {
    super(message);
  }

  public MtLibError(String message, Throwable e) {
    super(message, e);
  }

  public MtLibError(Throwable e) {
    super(e);
  }
}
