package com.sap.cds.services;

import java.util.Set;

import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.impl.EventContextImpl;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * The context of one event: a view over one map of parameters. Typed contexts are interfaces
 * extending this one; {@link #as(Class)} gives another view of the same map.
 */
public interface EventContext {

  /** Creates a context of the given type; the event is taken from {@link EventName} on the type. */
  static <T extends EventContext> T create(Class<T> type, String entity) {
    EventName name = type.getAnnotation(EventName.class);
    String event = name != null ? name.value() : null;
    return new EventContextImpl(event, entity).as(type);
  }

  static EventContext create(String event, String entity) {
    return new EventContextImpl(event, entity);
  }

  <T extends EventContext> T as(Class<T> type);

  Object get(String key);

  void put(String key, Object value);

  Set<String> keySet();

  String getEvent();

  CdsEntity getTarget();

  CdsModel getModel();

  Service getService();

  CdsRuntime getCdsRuntime();

  UserInfo getUserInfo();

  ParameterInfo getParameterInfo();

  ServiceCatalog getServiceCatalog();

  void setCompleted();

  boolean isCompleted();
}
