/*
 * Turns annotated methods into handlers on services. handlerMethods collects the methods carrying
 * a phase annotation along the class chain, and matches picks the target services by the names in
 * the annotation's service attribute or in @ServiceName, and by the types in @ServiceName. The
 * private register then builds one Handler per method, which on each event fills the method's
 * arguments from the context and invokes it reflectively. The event defaults to the one named by
 * the first parameter's @EventName, entities default to "*", and order defaults to
 * Service.DEFAULT_ORDER.
 */
package com.sap.cds.services.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;
import com.sap.cds.services.Service;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.ServiceDelegator.Phase;
import com.sap.cds.services.handler.Handler;
import com.sap.cds.services.handler.annotations.After;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;

/**
 * Finds the methods annotated {@code @Before/@On/@After} of a handler object (all visibilities,
 * inherited ones included) and registers them on the services they name.
 */
public final class HandlerRegistrar {

  private static final Logger logger = LoggerFactory.getLogger(HandlerRegistrar.class);

  private HandlerRegistrar() {}

  /** Registers the annotated methods of a service on the service itself. */
  public static void registerOwnHandlers(ServiceDelegator service) {
    for (Method method : handlerMethods(service.getClass())) {
      register(service, service, method);
    }
  }

  /** Registers the annotated methods of a handler object on the services it names. */
  public static int register(Object handler, ServiceCatalog catalog) {
    // The class-level @ServiceName supplies both the fallback names and the only type filter; a
    // method's own service attribute replaces the names but not the types.
    ServiceName classNames = handler.getClass().getAnnotation(ServiceName.class);
    int count = 0;
    for (Method method : handlerMethods(handler.getClass())) {
      String[] names = annotationValue(method, "service");
      if (names.length == 0 && classNames != null) {
        names = classNames.value();
      }
      Class<? extends Service>[] types = classNames != null ? classNames.type() : null;
      boolean found = false;
      // Only ServiceDelegator services can take handlers. A method is registered once on each
      // matching service and count rises per registration, so a method that matches three services
      // adds three.
      for (Service service : catalog.getServices(Service.class).toList()) {
        if (matches(service, names, types) && service instanceof ServiceDelegator delegator) {
          register(delegator, handler, method);
          found = true;
          count++;
        }
      }
      if (!found) {
        logger.debug("No service for handler method {}", method);
      }
    }
    return count;
  }

  private static boolean matches(Service service, String[] names, Class<? extends Service>[] types) {
    boolean hasTypes = types != null && types.length > 0;
    // With neither names nor types, a method is bound to no service.
    if (names.length == 0 && !hasTypes) {
      return false;
    }
    // Any one name may match, and "*" matches every service. With only types given the name test
    // passes, and with only names given the type test passes; for example, names {"*"} with one
    // type T match each service that is a T.
    boolean nameMatches = names.length == 0;
    for (String name : names) {
      nameMatches |= "*".equals(name) || name.equals(service.getName());
    }
    boolean typeMatches = !hasTypes;
    if (hasTypes) {
      for (Class<? extends Service> type : types) {
        typeMatches |= type.isInstance(service);
      }
    }
    return nameMatches && typeMatches;
  }

  private static List<Method> handlerMethods(Class<?> type) {
    List<Method> methods = new ArrayList<>();
    // Walks from the class up to, but not including, Object. Subclass methods are seen first, so
    // an annotated override shadows the superclass method with the same signature.
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        // Bridge methods are skipped so that a generic override is not registered a second time.
        if (!m.isBridge() && phase(m) != null && !overridden(methods, m)) {
          methods.add(m);
        }
      }
    }
    return methods;
  }

  /**
   * Compares only the name and the parameter types, not the return type or the declaring class.
   */
  private static boolean overridden(List<Method> found, Method m) {
    for (Method f : found) {
      if (f.getName().equals(m.getName())
          && java.util.Arrays.equals(f.getParameterTypes(), m.getParameterTypes())) {
        return true;
      }
    }
    return false;
  }

  /**
   * A method with several phase annotations gets the first of Before, On and After.
   */
  private static Phase phase(Method m) {
    if (m.isAnnotationPresent(Before.class)) {
      return Phase.BEFORE;
    }
    if (m.isAnnotationPresent(On.class)) {
      return Phase.ON;
    }
    return m.isAnnotationPresent(After.class) ? Phase.AFTER : null;
  }

  /**
   * Reads from the same annotation that phase chose. The last branch assumes After, which holds
   * because callers pass only methods that have a phase.
   */
  private static String[] annotationValue(Method m, String attribute) {
    Before before = m.getAnnotation(Before.class);
    if (before != null) {
      return switch (attribute) {
        case "event" -> before.event();
        case "entity" -> before.entity();
        default -> before.service();
      };
    }
    On on = m.getAnnotation(On.class);
    if (on != null) {
      return switch (attribute) {
        case "event" -> on.event();
        case "entity" -> on.entity();
        default -> on.service();
      };
    }
    After after = m.getAnnotation(After.class);
    return switch (attribute) {
      case "event" -> after.event();
      case "entity" -> after.entity();
      default -> after.service();
    };
  }

  private static void register(ServiceDelegator service, Object target, Method method) {
    // Needed because handler methods may be private: handlerMethods takes declared methods of any
    // visibility.
    method.setAccessible(true);
    String[] events = annotationValue(method, "event");
    if (events.length == 0) {
      events = new String[] {eventOf(method)};
    }
    String[] entities = annotationValue(method, "entity");
    if (entities.length == 0) {
      entities = new String[] {"*"};
    }
    HandlerOrder order = method.getAnnotation(HandlerOrder.class);
    // The lambda keeps target and method, so every event calls the same object.
    Handler handler = context -> invoke(target, method, context);
    service.register(phase(method), events, entities,
        order == null ? Service.DEFAULT_ORDER : order.value(), handler);
  }

  private static String eventOf(Method method) {
    Class<?>[] params = method.getParameterTypes();
    // Only the first parameter names the event; without an EventName there, the handler listens to
    // every event.
    if (params.length > 0 && EventContext.class.isAssignableFrom(params[0])) {
      EventName name = params[0].getAnnotation(EventName.class);
      if (name != null) {
        return name.value();
      }
    }
    return "*";
  }

  @SuppressWarnings("unchecked")
  private static void invoke(Object target, Method method, EventContext context) {
    Class<?>[] params = method.getParameterTypes();
    Object[] args = new Object[params.length];
    for (int i = 0; i < params.length; i++) {
      // Each context parameter gets a view of its declared type over the same data, so several
      // parameters share one map. A CqnStructuredTypeRef parameter gets the ref of the statement
      // under key cqn, and any other parameter is passed as null.
      if (EventContext.class.isAssignableFrom(params[i])) {
        args[i] = context.as((Class<? extends EventContext>) params[i]);
      } else if (params[i] == CqnStructuredTypeRef.class) {
        args[i] = ref(context.get("cqn"));
      }
    }
    try {
      method.invoke(target, args);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException re) {
        throw re;
      }
      if (e.getCause() instanceof Error err) {
        throw err;
      }
      throw new IllegalStateException(e.getCause());
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The entity reference of a CQN statement, or null. */
  public static CqnStructuredTypeRef ref(Object cqn) {
    // Upsert is tested before Update. A statement of none of the five kinds, or null, yields null.
    if (cqn instanceof CqnSelect s) {
      return s.ref();
    } else if (cqn instanceof CqnInsert i) {
      return i.ref();
    } else if (cqn instanceof CqnUpsert u) {
      return u.ref();
    } else if (cqn instanceof CqnUpdate u) {
      return u.ref();
    } else if (cqn instanceof CqnDelete d) {
      return d.ref();
    }
    return null;
  }

}
