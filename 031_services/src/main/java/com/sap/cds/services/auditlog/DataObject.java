package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

/** The audited object: its type and key. */
public interface DataObject extends CdsData {

  String getType();

  Iterable<KeyValuePair> getId();
}
