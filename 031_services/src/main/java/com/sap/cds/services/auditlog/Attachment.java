/*
 * An attachment named in an audited read, by id and name.
 */
package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

public interface Attachment extends CdsData {

  String getId();

  String getName();
}
