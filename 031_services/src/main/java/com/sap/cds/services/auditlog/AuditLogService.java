/*
 * Names the audit-log service and its four events; each of the four *LogContext types in this
 * package is declared for one of them.
 */
package com.sap.cds.services.auditlog;

import com.sap.cds.services.Service;

/** Writes audit-log events; the default one is "AuditLogService$Default". */
public interface AuditLogService extends Service {

  String DEFAULT_NAME = "AuditLogService$Default";
  String EVENT_DATA_ACCESS = "dataAccessLog";
  String EVENT_DATA_MODIFICATION = "dataModificationLog";
  String EVENT_CONFIG_CHANGE = "configChangeLog";
  String EVENT_SECURITY = "securityLog";
}
