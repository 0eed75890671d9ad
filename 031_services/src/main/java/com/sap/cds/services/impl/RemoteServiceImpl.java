package com.sap.cds.services.impl;

import com.sap.cds.reflect.CdsService;
import com.sap.cds.services.cds.RemoteService;

/**
 * A service of {@code cds.remote.services}; the handlers of the remote protocol run its
 * statements. Its definition is the CSN service of the same name.
 */
public class RemoteServiceImpl extends AbstractCqnService implements RemoteService {

  RemoteServiceImpl(String name) {
    super(name);
  }

  @Override
  public CdsService getDefinition() {
    return getCdsRuntime().getCdsModel().findService(getName()).orElse(null);
  }
}
