/*
 * Checked exception for something not found, built from a message or a cause.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

public class NotFound extends Exception {
  public NotFound(String message) {
    super(message);
  }

  public NotFound(Throwable e) {
    super(e);
  }
}
