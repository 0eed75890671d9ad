package com.sap.cds.services.persistence;

import com.sap.cds.services.cds.CqnService;

/** Runs CQN statements on the database. The default one is "PersistenceService$Default". */
public interface PersistenceService extends CqnService {

  String DEFAULT_NAME = "PersistenceService$Default";
}
