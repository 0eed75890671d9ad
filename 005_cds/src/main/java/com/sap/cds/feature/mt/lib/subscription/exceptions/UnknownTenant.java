/*
 * Service exception for a tenant that does not exist; both constructors attach the
 * TENANT_NOT_EXISTS status, and the second also keeps the cause.
 */
package com.sap.cds.feature.mt.lib.subscription.exceptions;

import com.sap.cds.services.ServiceException;
import com.sap.cds.services.utils.CdsErrorStatuses;

public class UnknownTenant extends ServiceException {
  public UnknownTenant(String message) {
    super(CdsErrorStatuses.TENANT_NOT_EXISTS, message);
  }

  public UnknownTenant(Throwable cause, String message) {
    super(CdsErrorStatuses.TENANT_NOT_EXISTS, message, cause);
  }
}
