/*
 * The changes of personal data gathered into one modification-log entry.
 */
package com.sap.cds.services.auditlog;

import java.util.Collection;

import com.sap.cds.CdsData;

public interface DataModificationLog extends CdsData {

  Collection<DataModification> getModifications();
}
