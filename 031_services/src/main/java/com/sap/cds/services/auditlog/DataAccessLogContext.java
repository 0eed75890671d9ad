/*
 * Context of the dataAccessLog event: setData takes the DataAccessLog listing the reads and
 * setCreatedAt their timestamp; create() makes a new context.
 */
package com.sap.cds.services.auditlog;

import java.time.Instant;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(AuditLogService.EVENT_DATA_ACCESS)
public interface DataAccessLogContext extends EventContext {

  static DataAccessLogContext create() {
    return EventContext.create(DataAccessLogContext.class, null);
  }

  DataAccessLog getData();

  void setData(DataAccessLog data);

  Instant getCreatedAt();

  void setCreatedAt(Instant createdAt);
}
