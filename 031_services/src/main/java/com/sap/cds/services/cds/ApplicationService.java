package com.sap.cds.services.cds;

import com.sap.cds.reflect.CdsService;

/** The service of a CSN service definition; its default handlers use the persistence service. */
public interface ApplicationService extends CqnService {

  CdsService getDefinition();
}
