/*
 * Dispatches an emitted event through handlers registered in three phases. Emit picks the
 * registrations whose event and entity patterns match and sorts them by order, then sequence. It
 * runs all before handlers, then on handlers until one completes the context, and fails if none
 * did. After handlers run last. The context is bound to this service meanwhile and rebound
 * afterwards to the service it had before.
 */
package com.sap.cds.services;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sap.cds.services.handler.Handler;
import com.sap.cds.services.impl.EventContextImpl;
import com.sap.cds.services.impl.HandlerRegistrar;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * A service that runs its before, on and after handlers when an event is emitted. The annotated
 * handler methods of the service object itself are registered on it.
 */
public class ServiceDelegator implements Service {

  public enum Phase { BEFORE, ON, AFTER }

  private record Registration(Phase phase, String[] events, String[] entities, int order, long seq,
      Handler handler) {

    boolean matches(String event, String entity) {
      return anyMatch(events, event) && anyMatch(entities, entity);
    }

    private static boolean anyMatch(String[] patterns, String value) {
      // A null or empty array, or any null, empty or "*" pattern, matches everything; otherwise
      // the match is exact, so {"Books"} matches "Books" but not "Authors".
      if (patterns == null || patterns.length == 0) {
        return true;
      }
      for (String p : patterns) {
        if (p == null || p.isEmpty() || "*".equals(p) || p.equals(value)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Equal orders fall back to the sequence: A(10), B(0), C(0) added in that order run B, C, A.
   */
  private static final Comparator<Registration> ORDER =
      Comparator.comparingInt(Registration::order).thenComparingLong(Registration::seq);

  private final String name;
  private final List<Registration> registrations = new CopyOnWriteArrayList<>();
  private volatile CdsRuntime runtime;
  /**
   * Only changed inside the synchronized add, so every registration gets a distinct, rising
   * sequence.
   */
  private long seq;

  protected ServiceDelegator(String name) {
    this.name = name;
    HandlerRegistrar.registerOwnHandlers(this);
  }

  @Override
  public String getName() {
    return name;
  }

  /** Set by the runtime when the service is registered. */
  public void setCdsRuntime(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  protected CdsRuntime getCdsRuntime() {
    return runtime;
  }

  @Override
  public void on(String[] events, String[] entities, int order, Handler handler) {
    add(Phase.ON, events, entities, order, handler);
  }

  /** Registers a handler of any phase; {@link #on} stays the one entry point of the On phase. */
  public void register(Phase phase, String[] events, String[] entities, int order, Handler handler) {
    if (phase == Phase.ON) {
      on(events, entities, order, handler);
      return;
    }
    add(phase, events, entities, order, handler);
  }

  private synchronized void add(Phase phase, String[] events, String[] entities, int order,
      Handler handler) {
    registrations.add(new Registration(phase, events, entities, order, seq++, handler));
  }

  @Override
  public void emit(EventContext context) {
    EventContextImpl core = EventContextImpl.core(context);
    // Remembered so that a nested emit from another service can restore the binding on the way
    // out.
    Service previous = core.getServiceOrNull();
    core.bind(this, runtime);
    try {
      String event = core.getEvent();
      String entity = core.getTargetName();
      List<Registration> matching = new ArrayList<>();
      for (Registration r : registrations) {
        if (r.matches(event, entity)) {
          matching.add(r);
        }
      }
      matching.sort(ORDER);
      for (Registration r : matching) {
        if (r.phase() == Phase.BEFORE) {
          r.handler().process(context);
        }
      }
      for (Registration r : matching) {
        // Once the context is completed the remaining on handlers are skipped.
        if (r.phase() == Phase.ON && !core.isCompleted()) {
          r.handler().process(context);
        }
      }
      // After handlers run only for a completed event; an exception from any handler skips the
      // later phases, but the finally block still restores the binding.
      if (!core.isCompleted()) {
        throw new ServiceException(ErrorStatuses.SERVER_ERROR,
            "Event '{0}' of service '{1}' was not completed by any handler", event, name);
      }
      for (Registration r : matching) {
        if (r.phase() == Phase.AFTER) {
          r.handler().process(context);
        }
      }
    } finally {
      if (previous != null) {
        core.bind(previous, runtime);
      }
    }
  }
}
