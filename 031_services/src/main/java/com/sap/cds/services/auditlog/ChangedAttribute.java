/*
 * One changed attribute: its name, with its value before and after.
 */
package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

public interface ChangedAttribute extends CdsData {

  String getName();

  String getOldValue();

  String getNewValue();
}
