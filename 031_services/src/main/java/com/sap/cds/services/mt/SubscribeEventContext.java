/*
 * Event context of the SUBSCRIBE event of the deployment service, carrying the tenant to subscribe
 * and the options of that subscription.
 */
package com.sap.cds.services.mt;

import java.util.Map;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(DeploymentService.EVENT_SUBSCRIBE)
public interface SubscribeEventContext extends EventContext {

  static SubscribeEventContext create() {
    return EventContext.create(SubscribeEventContext.class, null);
  }

  String getTenant();

  void setTenant(String tenant);

  /** The subscription options; null before they are set. */
  Map<String, Object> getOptions();

  void setOptions(Map<String, Object> options);
}
