/*
 * Event context of the UNSUBSCRIBE event of the deployment service, carrying the tenant to remove
 * and the options for it.
 */
package com.sap.cds.services.mt;

import java.util.Map;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(DeploymentService.EVENT_UNSUBSCRIBE)
public interface UnsubscribeEventContext extends EventContext {

  static UnsubscribeEventContext create() {
    return EventContext.create(UnsubscribeEventContext.class, null);
  }

  String getTenant();

  void setTenant(String tenant);

  Map<String, Object> getOptions();

  void setOptions(Map<String, Object> options);
}
