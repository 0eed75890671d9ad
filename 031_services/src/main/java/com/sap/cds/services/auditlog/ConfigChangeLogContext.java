/*
 * Context of the configChangeLog event: the ConfigChangeLog to record goes in through setData and
 * its timestamp through setCreatedAt; create() makes a new context.
 */
package com.sap.cds.services.auditlog;

import java.time.Instant;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(AuditLogService.EVENT_CONFIG_CHANGE)
public interface ConfigChangeLogContext extends EventContext {

  static ConfigChangeLogContext create() {
    return EventContext.create(ConfigChangeLogContext.class, null);
  }

  ConfigChangeLog getData();

  void setData(ConfigChangeLog data);

  Instant getCreatedAt();

  void setCreatedAt(Instant createdAt);
}
