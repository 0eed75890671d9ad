/*
 * Event context of the READ_TENANTS event of the tenant provider service. The fields to read go
 * in, and the tenants come back as TenantInfo maps in the result.
 */
package com.sap.cds.services.mt;

import java.util.List;
import java.util.Set;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(TenantProviderService.EVENT_READ_TENANTS)
public interface ReadTenantsEventContext extends EventContext {

  static ReadTenantsEventContext create() {
    return EventContext.create(ReadTenantsEventContext.class, null);
  }

  /** The fields of the tenants to read; null means all. */
  Set<String> getFields();

  void setFields(Set<String> fields);

  List<TenantInfo> getResult();

  void setResult(List<TenantInfo> result);
}
