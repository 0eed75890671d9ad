/*
 * Plugs the Cloud SDK integration into CDS runtime setup by registering two event handlers and one
 * destination provider.
 */
package com.sap.cds.integration.cloudsdk.handler;

import com.sap.cds.integration.cloudsdk.destination.RemoteServiceDestinationProviderImpl;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

public class CloudSdkHandlerConfiguration implements CdsRuntimeConfiguration {

  @Override
  public void eventHandlers(CdsRuntimeConfigurer configurer) {
    // The eventHandler calls chain, so both handlers register on the same configurer.
    configurer.eventHandler(new FacadeRegistrationHandler()).eventHandler(new ThreadContextHandler());
  }

  @Override
  public void providers(CdsRuntimeConfigurer configurer) {
    // The provider receives the configurer's runtime.
    configurer.provider(new RemoteServiceDestinationProviderImpl(configurer.getCdsRuntime()));
  }
}
