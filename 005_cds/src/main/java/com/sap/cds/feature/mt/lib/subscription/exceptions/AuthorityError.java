/*
 * Checked exception signalling an authority problem, built from either a message or a wrapped
 * cause.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

public class AuthorityError extends Exception {
  public AuthorityError(String message) {
    super(message);
  }

  public AuthorityError(Throwable e) {
    super(e);
  }
}
