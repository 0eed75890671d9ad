package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

/**
 * The provisioning state of a HANA tenant or a container, e.g. CREATING, READY or FAILED.
 */
public record Status(String state) {

  private static final String READY = "READY";

  public boolean isReady() {
    return READY.equals(state);
  }
}
