/*
 * The name of one attribute listed in an audited read.
 */
package com.sap.cds.services.auditlog;

import com.sap.cds.CdsData;

public interface Attribute extends CdsData {

  String getName();
}
