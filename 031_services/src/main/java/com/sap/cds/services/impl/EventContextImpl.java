/*
 * Keeps the data of one event in a single map and lets any interface extending EventContext be
 * used over it. as(...) returns either this object or a dynamic proxy whose View handler turns
 * getter, is-getter and setter calls into map reads and writes, and passes EventContext's own
 * methods to this object. core(...) turns either form back into this object. Runtime, model, user
 * and parameters come from the runtime given to bind, or else from the thread's current request
 * context, with fallbacks when neither exists.
 */
package com.sap.cds.services.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.sap.cds.ql.CdsName;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.Service;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * The one map behind an event context, and the views of typed context interfaces over it:
 * {@code getX()/isX()} read key {@code x}, {@code setX(v)} writes it, {@link CdsName} overrides the
 * key, and the {@link EventContext} methods go to this object.
 */
public class EventContextImpl implements EventContext {

  /** A key that answers the event; it is not stored in the map. */
  public static final String EVENT_NAME_KEY = "cds.eventName";

  /**
   * Holds every property except the event name, which lives in event, so keySet never lists
   * EVENT_NAME_KEY.
   */
  private final Map<String, Object> data = new HashMap<>();
  private final String event;
  private final String entity;
  private Service service;
  private CdsRuntime runtime;
  /**
   * Set by setCompleted, which a proxy's setter for key result also calls.
   */
  private boolean completed;

  public EventContextImpl(String event, String entity) {
    this.event = event;
    this.entity = entity;
  }

  /**
   * Accepts the two forms a context can take here: the object itself, or a proxy made by as(...),
   * whose View holds the object. Any other EventContext implementation is rejected.
   */
  public static EventContextImpl core(EventContext context) {
    if (context instanceof EventContextImpl impl) {
      return impl;
    }
    if (Proxy.isProxyClass(context.getClass())
        && Proxy.getInvocationHandler(context) instanceof View view) {
      return view.core;
    }
    throw new IllegalArgumentException("Not an event context of this runtime: " + context);
  }

  /**
   * The service is always replaced, even by null, while a null runtime keeps the earlier one, so a
   * later bind without a runtime does not lose it.
   */
  public void bind(Service service, CdsRuntime runtime) {
    this.service = service;
    if (runtime != null) {
      this.runtime = runtime;
    }
  }

  public Service getServiceOrNull() {
    return service;
  }

  public String getTargetName() {
    return entity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends EventContext> T as(Class<T> type) {
    // If the requested interface is one this class already implements, such as EventContext, no
    // proxy is needed.
    if (type.isInstance(this)) {
      return (T) this;
    }
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new View(this));
  }

  @Override
  public Object get(String key) {
    // The event name is answered from the final field, and put ignores that key, so it cannot be
    // changed through the map.
    return EVENT_NAME_KEY.equals(key) ? event : data.get(key);
  }

  @Override
  public void put(String key, Object value) {
    if (!EVENT_NAME_KEY.equals(key)) {
      data.put(key, value);
    }
  }

  @Override
  public Set<String> keySet() {
    return data.keySet();
  }

  @Override
  public String getEvent() {
    return event;
  }

  @Override
  public CdsEntity getTarget() {
    CdsModel model = getModel();
    // Null when there is no entity name, no model, or no entity of that name in the model.
    return entity == null || model == null ? null : model.findEntity(entity).orElse(null);
  }

  @Override
  public CdsModel getModel() {
    CdsRuntime rt = runtime();
    return rt == null ? null : RequestContext.getCurrent(rt).getModel();
  }

  @Override
  public Service getService() {
    return service;
  }

  @Override
  public CdsRuntime getCdsRuntime() {
    return runtime();
  }

  @Override
  public UserInfo getUserInfo() {
    CdsRuntime rt = runtime();
    return rt == null ? RequestContextImpl.anonymous() : RequestContext.getCurrent(rt).getUserInfo();
  }

  @Override
  public ParameterInfo getParameterInfo() {
    CdsRuntime rt = runtime();
    return rt == null ? new ParameterInfoImpl() : RequestContext.getCurrent(rt).getParameterInfo();
  }

  @Override
  public ServiceCatalog getServiceCatalog() {
    CdsRuntime rt = runtime();
    return rt == null ? null : rt.getServiceCatalog();
  }

  @Override
  public void setCompleted() {
    completed = true;
  }

  @Override
  public boolean isCompleted() {
    return completed;
  }

  private CdsRuntime runtime() {
    // Without a bound runtime, the one of the thread's current request context is used. The result
    // is null when neither exists, which the callers turn into a null model, an anonymous user or
    // empty parameters.
    if (runtime == null) {
      RequestContextImpl current = RequestContextImpl.currentOrNull();
      return current == null ? null : current.getCdsRuntime();
    }
    return runtime;
  }

  @Override
  public String toString() {
    return "EventContext[" + event + (entity == null ? "" : ", " + entity) + ", " + data + "]";
  }

  private static final class View implements InvocationHandler {

    private final EventContextImpl core;

    View(EventContextImpl core) {
      this.core = core;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      int count = method.getParameterCount();
      // A proxy passes only equals, hashCode and toString of Object to its handler, so the default
      // branch is toString. Equality and hash go by proxy identity, not by the map.
      if (method.getDeclaringClass() == Object.class) {
        return switch (name) {
          case "equals" -> proxy == args[0];
          case "hashCode" -> System.identityHashCode(proxy);
          default -> core.toString();
        };
      }
      // Methods that EventContext declares, such as get, put or setCompleted, run on the shared
      // object. An exception thrown there is rethrown as it is rather than wrapped in
      // InvocationTargetException.
      Method coreMethod = findEventContextMethod(method);
      if (coreMethod != null) {
        try {
          return coreMethod.invoke(core, args);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      // Default methods of the typed interface keep their own body.
      if (method.isDefault()) {
        return InvocationHandler.invokeDefault(proxy, method, args);
      }
      Class<?> type = method.getReturnType();
      // A getter such as getCqnNamedValues reads key cqnNamedValues; the length check keeps a
      // method named just get out.
      if (count == 0 && name.length() > 3 && name.startsWith("get")) {
        return read(key(method, name.substring(3)), type);
      }
      // Only boolean or Boolean return types count as is-getters; isX with another return type
      // falls through to the exception.
      if (count == 0 && name.length() > 2 && name.startsWith("is")
          && (type == boolean.class || type == Boolean.class)) {
        return read(key(method, name.substring(2)), type);
      }
      if (count == 1 && name.length() > 3 && name.startsWith("set")) {
        String key = key(method, name.substring(3));
        core.put(key, args[0]);
        if ("result".equals(key)) {
          // a handler that sets the result has answered the event
          core.setCompleted();
        }
        // A setter whose return type the proxy implements returns the proxy, so calls can be
        // chained; a void setter gets null.
        return type.isInstance(proxy) ? proxy : null;
      }
      throw new UnsupportedOperationException(method.toString());
    }

    private Object read(String key, Class<?> type) {
      Object value = core.get(key);
      // A proxy method with a primitive return type cannot return null, so a missing value becomes
      // that type's zero: false, '\0', 0L, 0d, 0f, (short) 0, (byte) 0, or int 0 for the rest.
      if (value == null && type.isPrimitive()) {
        if (type == boolean.class) {
          return false;
        }
        if (type == char.class) {
          return '\0';
        }
        return type == long.class ? (Object) 0L : type == double.class ? (Object) 0d
            : type == float.class ? (Object) 0f : type == short.class ? (Object) (short) 0
            : type == byte.class ? (Object) (byte) 0 : (Object) 0;
      }
      return value;
    }

    private static String key(Method method, String property) {
      CdsName cdsName = method.getAnnotation(CdsName.class);
      if (cdsName != null) {
        return cdsName.value();
      }
      // Only the first letter is lowered: property Cqn gives cqn, and URL gives uRL.
      return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static Method findEventContextMethod(Method method) {
      try {
        // Matches public methods of EventContext and of the interfaces it extends, by exact name
        // and parameter types; a method with the same name but other parameter types does not
        // match.
        return EventContext.class.getMethod(method.getName(), method.getParameterTypes());
      } catch (NoSuchMethodException e) {
        return null;
      }
    }
  }
}
