package com.sap.cds.services.impl.odata;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

/**
 * Registers the handler that runs the events of remote services of type odata-v2 and odata-v4.
 */
public class RemoteODataConfiguration implements CdsRuntimeConfiguration {

  @Override
  public void eventHandlers(CdsRuntimeConfigurer configurer) {
    configurer.eventHandler(new RemoteODataHandler());
  }
}
