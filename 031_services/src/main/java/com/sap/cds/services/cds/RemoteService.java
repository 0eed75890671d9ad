package com.sap.cds.services.cds;

import com.sap.cds.reflect.CdsService;

/** A CQN service whose handlers run the statements on a remote system. */
public interface RemoteService extends CqnService {

  CdsService getDefinition();
}
