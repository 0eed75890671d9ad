package com.sap.cds.services.auditlog;

/** What was done to audited data or configuration. */
public enum Action {
  CREATE, UPDATE, DELETE
}
