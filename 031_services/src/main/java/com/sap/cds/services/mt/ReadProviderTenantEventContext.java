/*
 * Event context of the READ_PROVIDER_TENANT event of the tenant provider service; its result is
 * the provider tenant, as a string.
 */
package com.sap.cds.services.mt;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(TenantProviderService.EVENT_READ_PROVIDER_TENANT)
public interface ReadProviderTenantEventContext extends EventContext {

  static ReadProviderTenantEventContext create() {
    return EventContext.create(ReadProviderTenantEventContext.class, null);
  }

  String getResult();

  void setResult(String result);
}
