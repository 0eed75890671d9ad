/*
 * Handles the createChanges event of the default change tracking service: it inserts the given
 * entries into the entity named by the CdsName annotation on Changes, through the default
 * persistence service, and stores the insert result on the context.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.feature.changetracking.ChangeTrackingService;
import com.sap.cds.feature.changetracking.Changes;
import com.sap.cds.feature.changetracking.CreateChangesEventContext;
import com.sap.cds.ql.CdsName;
import com.sap.cds.ql.Insert;
import com.sap.cds.services.cds.CqnService;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;

/** Default handler writing the provided changes to the default persistence service. */
@ServiceName(ChangeTrackingService.DEFAULT_NAME)
class ChangeTrackingServiceDefaultHandler implements EventHandler {

  /**
   * Read once when the class loads.
   */
  private static final String CHANGES_ENTITY = Changes.class.getAnnotation(CdsName.class).value();

  @On
  @HandlerOrder(11000)
  void writeChangeLog(CreateChangesEventContext context) {
    CqnService receiver =
        context.getServiceCatalog().getService(CqnService.class, "PersistenceService$Default");
    context.setResult(receiver.run(Insert.into(CHANGES_ENTITY).entries(context.getChanges())));
    // Marks the event as handled so the result set here stands as the event's result.
    context.setCompleted();
  }
}
