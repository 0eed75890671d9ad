/*
 * The feature toggles of a request; only the enabled ones are streamed.
 */
package com.sap.cds.services.request;

import java.util.stream.Stream;

public interface FeatureTogglesInfo {

  Stream<FeatureToggle> getEnabledFeatureToggles();
}
