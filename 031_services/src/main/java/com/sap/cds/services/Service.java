package com.sap.cds.services;

import com.sap.cds.services.handler.Handler;

/** A service: handlers registered per event and entity, run when an event is emitted. */
public interface Service {

  /** The order of handlers registered without an explicit order. */
  int DEFAULT_ORDER = 0;

  String getName();

  void emit(EventContext context);

  default void on(String event, String entity, Handler handler) {
    on(new String[] {event}, new String[] {entity}, DEFAULT_ORDER, handler);
  }

  void on(String[] events, String[] entities, int order, Handler handler);

  default void init() {}

  default void stop() {}
}
