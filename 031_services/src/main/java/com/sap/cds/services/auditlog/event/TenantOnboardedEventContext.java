package com.sap.cds.services.auditlog.event;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

/** Audit-log event; its values are under {@code data} and {@code createdAt}. */
@EventName("tenantOnboarded")
public interface TenantOnboardedEventContext extends EventContext {
}
