/*
 * One key element of a subject or object: name and value as text.
 */
package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

public interface KeyValuePair extends CdsData {

  String getKeyName();

  String getValue();
}
