/*
 * Exposes a service of the CDS model and by default handles its read, create, upsert, update and
 * delete events by re-running the same statements on the default persistence service. Each On
 * handler looks up that service per event and passes the statement with its named values or value
 * sets. It then copies the database result into the context and marks the event completed.
 */
package com.sap.cds.services.impl;

import com.sap.cds.reflect.CdsService;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CdsDeleteEventContext;
import com.sap.cds.services.cds.CdsReadEventContext;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.CdsUpsertEventContext;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.persistence.PersistenceService;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

/**
 * The service of a CSN service definition. Its default On handlers, after the application's,
 * forward the statements to the default persistence service.
 */
public class ApplicationServiceImpl extends AbstractCqnService implements ApplicationService {

  ApplicationServiceImpl(String name) {
    super(name);
  }

  @Override
  public CdsService getDefinition() {
    // Null when the runtime's model has no service with this service's qualified name.
    return getCdsRuntime().getCdsModel().findService(getName()).orElse(null);
  }

  /**
   * Looked up on every call rather than cached. If the default persistence service is absent, or
   * is not an AbstractCqnService with the value-set run overloads, a no-service-binding error
   * naming the database is raised.
   */
  private AbstractCqnService db() {
    Object db = getCdsRuntime().getServiceCatalog().getService(PersistenceService.class,
        PersistenceService.DEFAULT_NAME);
    if (!(db instanceof AbstractCqnService)) {
      throw new ErrorStatusException(CdsErrorStatuses.NO_SERVICE_BINDING, "database");
    }
    return (AbstractCqnService) db;
  }

  @On
  @HandlerOrder(PersistenceServiceImpl.DEFAULT_ON_ORDER)
  private void read(CdsReadEventContext context) {
    // Named values are passed on unchanged, so positional parameters keep their index keys ("0",
    // "1") on the database side.
    context.setResult(db().run(context.getCqn(), context.getCqnNamedValues()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(PersistenceServiceImpl.DEFAULT_ON_ORDER)
  private void create(CdsCreateEventContext context) {
    context.setResult(db().run(context.getCqn()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(PersistenceServiceImpl.DEFAULT_ON_ORDER)
  private void upsert(CdsUpsertEventContext context) {
    context.setResult(db().run(context.getCqn()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(PersistenceServiceImpl.DEFAULT_ON_ORDER)
  private void update(CdsUpdateEventContext context) {
    // Passes the whole iterable of value sets, so the database runs the update once per set, as
    // the caller requested.
    context.setResult(db().run(context.getCqn(), context.getCqnValueSets()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(PersistenceServiceImpl.DEFAULT_ON_ORDER)
  private void delete(CdsDeleteEventContext context) {
    context.setResult(db().run(context.getCqn(), context.getCqnValueSets()));
    context.setCompleted();
  }
}
