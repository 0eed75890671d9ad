/*
 * Executes CQN statements against the JDBC data store. The On handlers for read, create, upsert,
 * update and delete pass the context's statement to one lazily created CdsDataStore, store the
 * result and mark the event completed. emit wraps the whole handler chain in a change set, and the
 * data store gets its session from the current request context through session().
 */
package com.sap.cds.services.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sap.cds.CdsDataStore;
import com.sap.cds.SessionContext;
import com.sap.cds.SessionContext.UserContext;
import com.sap.cds.jdbc.JdbcDataStoreConnector;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CdsDeleteEventContext;
import com.sap.cds.services.cds.CdsReadEventContext;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.CdsUpsertEventContext;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.persistence.PersistenceService;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.transaction.impl.LocalTransactionManager;

/**
 * The default persistence service: runs each statement through the JDBC data store, inside a
 * change set (the current one, or one of its own).
 */
public class PersistenceServiceImpl extends AbstractCqnService implements PersistenceService {

  /**
   * The order given to all five On handlers.
   */
  static final int DEFAULT_ON_ORDER = 11000;

  private final LocalTransactionManager txManager;
  private CdsDataStore dataStore;

  PersistenceServiceImpl(String name, LocalTransactionManager txManager) {
    super(name);
    this.txManager = txManager;
  }

  @Override
  public void emit(EventContext context) {
    // Every handler of the event, from Before to After, runs inside this one change set.
    getCdsRuntime().changeSetContext().run(changeSet -> {
      super.emit(context);
      return null;
    });
  }

  /**
   * Synchronized so that concurrent first calls create and connect only one data store. It is
   * built on first use rather than at construction, from the runtime's model and the transaction
   * manager's connections.
   */
  private synchronized CdsDataStore dataStore() {
    if (dataStore == null) {
      dataStore = JdbcDataStoreConnector.create(getCdsRuntime().getCdsModel(),
          txManager.getConnectionSupplier(), this::session).connect();
    }
    return dataStore;
  }

  /** The session of the current request: user, tenant, locale and temporal range. */
  private SessionContext session() {
    RequestContext request = RequestContext.getCurrent(getCdsRuntime());
    UserInfo user = request.getUserInfo();
    ParameterInfo parameters = request.getParameterInfo();
    Locale locale = parameters.getLocale();
    return SessionContext.create().setLocale(locale)
        .setValidFrom(parameters.getValidFrom()).setValidTo(parameters.getValidTo())
        .setUserContext(UserContext.create().setId(user.getName()).setTenant(user.getTenant())
            .setLocale(locale).setAttributes(user.getAttributes() == null ? Map.of()
                : user.getAttributes()));
  }

  @On
  @HandlerOrder(DEFAULT_ON_ORDER)
  private void read(CdsReadEventContext context) {
    // Read is the only operation that passes named values; update and delete pass value sets,
    // while create and upsert pass the statement alone.
    context.setResult(dataStore().execute(context.getCqn(), context.getCqnNamedValues()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(DEFAULT_ON_ORDER)
  private void create(CdsCreateEventContext context) {
    context.setResult(dataStore().execute(context.getCqn()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(DEFAULT_ON_ORDER)
  private void upsert(CdsUpsertEventContext context) {
    context.setResult(dataStore().execute(context.getCqn()));
    context.setCompleted();
  }

  @On
  @HandlerOrder(DEFAULT_ON_ORDER)
  private void update(CdsUpdateEventContext context) {
    context.setResult(dataStore().execute(context.getCqn(), list(context.getCqnValueSets())));
    context.setCompleted();
  }

  @On
  @HandlerOrder(DEFAULT_ON_ORDER)
  private void delete(CdsDeleteEventContext context) {
    context.setResult(dataStore().execute(context.getCqn(), list(context.getCqnValueSets())));
    context.setCompleted();
  }

  /**
   * Copies the value sets into a list for execute; an empty iterable gives an empty list.
   */
  private static List<Map<String, Object>> list(Iterable<Map<String, Object>> valueSets) {
    List<Map<String, Object>> list = new ArrayList<>();
    valueSets.forEach(list::add);
    return list;
  }
}
