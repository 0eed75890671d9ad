/*
 * Checked exception for an unsupported operation; it carries only a message.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

public class NotSupported extends Exception {
  public NotSupported(String message) {
    super(message);
  }
}
