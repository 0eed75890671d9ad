/*
 * Registers the static ORD provider and then the external-link provider with the runtime, and both
 * are built on the same CdsRuntime.
 */
package com.sap.cds.feature.ord.provider;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

public class OrdProviderConfiguration implements CdsRuntimeConfiguration {

  @Override
  public void providers(CdsRuntimeConfigurer configurer) {
    configurer.provider(new StaticOrdProvider(configurer.getCdsRuntime()));
    configurer.provider(new ExternalLinkOrdProvider(configurer.getCdsRuntime()));
  }
}
