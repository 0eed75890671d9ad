/*
 * Turns CQN statements into typed event contexts and emits them through the delegating service
 * base. Each run overload builds the matching read, create, upsert, update or delete context for
 * the statement's target entity. It then stores the statement and its parameters, calls emit and
 * returns whatever result the handlers left in the context. The varargs overloads first convert
 * positional values into a map. Update and delete then wrap that map as a one-element list of
 * value sets.
 */
package com.sap.cds.services.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CdsDeleteEventContext;
import com.sap.cds.services.cds.CdsReadEventContext;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.CdsUpsertEventContext;
import com.sap.cds.services.cds.CqnService;
import com.sap.cds.util.CdsModelUtils;

/**
 * Runs each statement as an event: the statement under {@code cqn}, the target entity taken from
 * its reference, the result read from the context after the handlers ran. Positional parameter
 * values are named by their index ("0", "1" ...).
 */
public abstract class AbstractCqnService extends ServiceDelegator implements CqnService {

  protected AbstractCqnService(String name) {
    super(name);
  }

  @Override
  public Result run(CqnSelect select, Object... paramValues) {
    return run(select, indexed(paramValues));
  }

  @Override
  public Result run(CqnSelect select, Map<String, Object> namedValues) {
    CdsReadEventContext context = EventContext.create(CdsReadEventContext.class, entity(select));
    context.setCqn(select);
    // A null map is replaced by an empty, mutable map, so handlers can read or add named values
    // without a null check.
    context.setCqnNamedValues(namedValues == null ? new HashMap<>() : namedValues);
    emit(context);
    return context.getResult();
  }

  @Override
  public Result run(CqnInsert insert) {
    CdsCreateEventContext context = EventContext.create(CdsCreateEventContext.class, entity(insert));
    context.setCqn(insert);
    emit(context);
    return context.getResult();
  }

  @Override
  public Result run(CqnUpsert upsert) {
    CdsUpsertEventContext context = EventContext.create(CdsUpsertEventContext.class, entity(upsert));
    context.setCqn(upsert);
    emit(context);
    return context.getResult();
  }

  @Override
  public Result run(CqnUpdate update, Object... paramValues) {
    // Positional values become a single value set, so the statement runs once; e.g. values (7,
    // "x") give [{"0"=7, "1"="x"}].
    return run(update, valueSets(paramValues));
  }

  /** Runs the update once per set of parameter values. */
  public Result run(CqnUpdate update, Iterable<Map<String, Object>> valueSets) {
    CdsUpdateEventContext context = EventContext.create(CdsUpdateEventContext.class, entity(update));
    context.setCqn(update);
    context.setCqnValueSets(valueSets);
    emit(context);
    return context.getResult();
  }

  @Override
  public Result run(CqnDelete delete, Object... paramValues) {
    return run(delete, valueSets(paramValues));
  }

  /** Runs the delete once per set of parameter values. */
  public Result run(CqnDelete delete, Iterable<Map<String, Object>> valueSets) {
    CdsDeleteEventContext context = EventContext.create(CdsDeleteEventContext.class, entity(delete));
    context.setCqn(delete);
    context.setCqnValueSets(valueSets);
    emit(context);
    return context.getResult();
  }

  /**
   * Resolves the event's entity name. It is null when no structured reference is found. It is the
   * first segment for a single-segment reference, or when there is no current request context or
   * model. Otherwise it is the qualified name of the entity at the end of the path.
   */
  private static String entity(Object statement) {
    CqnStructuredTypeRef ref = HandlerRegistrar.ref(statement);
    if (ref == null) {
      return null;
    }
    RequestContextImpl current = RequestContextImpl.currentOrNull();
    if (ref.size() > 1 && current != null && current.getModel() != null) {
      // a path such as Books(1)/chapters targets the entity at its end
      return CdsModelUtils.entity(current.getModel(), ref).getQualifiedName();
    }
    return ref.firstSegment();
  }

  private static Map<String, Object> indexed(Object[] values) {
    Map<String, Object> named = new HashMap<>();
    // The null check in the loop condition makes a null array yield an empty map instead of
    // failing; keys are the decimal index, so the third value is stored under "2".
    for (int i = 0; values != null && i < values.length; i++) {
      named.put(String.valueOf(i), values[i]);
    }
    return named;
  }

  private static List<Map<String, Object>> valueSets(Object[] values) {
    List<Map<String, Object>> sets = new ArrayList<>();
    // Always exactly one set, even without values, where it is an empty map.
    sets.add(indexed(values));
    return sets;
  }
}
