/*
 * A message of a request: code, text, target and severity.
 */
package com.sap.cds.services.messages;

public interface Message {

  enum Severity { SUCCESS, INFO, WARNING, ERROR }

  String getCode();

  String getMessage();

  String getTarget();

  Severity getSeverity();
}
