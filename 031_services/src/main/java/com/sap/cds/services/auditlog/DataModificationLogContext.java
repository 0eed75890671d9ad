/*
 * Context of the dataModificationLog event: setData takes the DataModificationLog listing the
 * changes and setCreatedAt their timestamp; create() makes a new context.
 */
package com.sap.cds.services.auditlog;

import java.time.Instant;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(AuditLogService.EVENT_DATA_MODIFICATION)
public interface DataModificationLogContext extends EventContext {

  static DataModificationLogContext create() {
    return EventContext.create(DataModificationLogContext.class, null);
  }

  DataModificationLog getData();

  void setData(DataModificationLog data);

  Instant getCreatedAt();

  void setCreatedAt(Instant createdAt);
}
