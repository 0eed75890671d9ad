/*
 * Context of the securityLog event: setData takes the SecurityLog and setCreatedAt its timestamp;
 * create() makes a new context.
 */
package com.sap.cds.services.auditlog;

import java.time.Instant;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(AuditLogService.EVENT_SECURITY)
public interface SecurityLogContext extends EventContext {

  static SecurityLogContext create() {
    return EventContext.create(SecurityLogContext.class, null);
  }

  SecurityLog getData();

  void setData(SecurityLog data);

  Instant getCreatedAt();

  void setCreatedAt(Instant createdAt);
}
