/*
 * Wires change tracking into the runtime: one service that emits change events, plus three
 * handlers for persistence, the change view and the service's own default event.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

/** Registers the change tracking service and its handlers in the runtime. */
public class ChangeTrackingConfiguration implements CdsRuntimeConfiguration {

  @Override
  public void services(CdsRuntimeConfigurer configurer) {
    // One instance, registered under the default name its constructor passes to the delegator.
    configurer.service(new ChangeTrackingServiceImpl());
  }

  @Override
  public void eventHandlers(CdsRuntimeConfigurer configurer) {
    configurer.eventHandler(new ChangeTrackingPersistenceServiceHandler());
    configurer.eventHandler(new ChangeViewHandler());
    configurer.eventHandler(new ChangeTrackingServiceDefaultHandler());
  }
}
