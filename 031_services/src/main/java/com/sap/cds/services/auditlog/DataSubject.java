package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

/** The person whose personal data is audited: type, role and key. */
public interface DataSubject extends CdsData {

  String getType();

  String getRole();

  Iterable<KeyValuePair> getId();
}
