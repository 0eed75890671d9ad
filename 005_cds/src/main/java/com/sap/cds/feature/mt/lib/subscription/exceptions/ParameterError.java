/*
 * Checked exception for a bad parameter, built from a message or a wrapped cause.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

public class ParameterError extends Exception {
  public ParameterError(String message) {
    super(message);
  }

  public ParameterError(Throwable e) {
    super(e);
  }
}
