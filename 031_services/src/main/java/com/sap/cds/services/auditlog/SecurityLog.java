/*
 * A security event: its action and data, both as free-form strings.
 */
package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

public interface SecurityLog extends CdsData {

  String getAction();

  String getData();
}
