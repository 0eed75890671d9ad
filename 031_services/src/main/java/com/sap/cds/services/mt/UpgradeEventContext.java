/*
 * Event context of the UPGRADE event of the deployment service, carrying the list of tenants to
 * upgrade.
 */
package com.sap.cds.services.mt;

import java.util.List;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(DeploymentService.EVENT_UPGRADE)
public interface UpgradeEventContext extends EventContext {

  static UpgradeEventContext create() {
    return EventContext.create(UpgradeEventContext.class, null);
  }

  List<String> getTenants();

  void setTenants(List<String> tenants);
}
