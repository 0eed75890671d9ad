/*
 * Checked exception for failed communication with HDI deployment, built from a message, a wrapped
 * cause, or both together.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

public class HdiDeploymentCommunicationProblem extends Exception {
  public HdiDeploymentCommunicationProblem(String message) {
    super(message);
  }

  public HdiDeploymentCommunicationProblem(Throwable e) {
    super(e);
  }

  public HdiDeploymentCommunicationProblem(String message, Throwable e) {
    super(message, e);
  }
}
