/*
 * Event context of the MODEL_CHANGED event of the extensibility service; it carries no values of
 * its own.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(ExtensibilityService.EVENT_MODEL_CHANGED)
public interface ModelChangedEventContext extends EventContext {

  static ModelChangedEventContext create() {
    return EventContext.create(ModelChangedEventContext.class, null);
  }
}
