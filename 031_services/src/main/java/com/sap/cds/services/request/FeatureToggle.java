/*
 * A feature that can be switched on, known by its name.
 */
package com.sap.cds.services.request;

public interface FeatureToggle {

  String getName();
}
