/*
 * Wraps interfaces in JDK dynamic proxies. ProxyBuilder forwards each call to a fixed instance,
 * except methods whose name was given a fixed return value through overwrite.
 */
package com.sap.cds.mt.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ProxyCreator {
  
  public static <T> T create(Class<T> clazz, InvocationHandler invocationHandler) {
    // Proxy.newProxyInstance accepts only interfaces, so clazz must be one.
    return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, invocationHandler);
  }

  public static <T> ProxyBuilder<T> proxy(Class<T> clazz, T instance ) {
    return new ProxyBuilder<>(clazz, instance );
  }

  public static class ProxyBuilder<T> {
    private final Class<T> clazz;
    private final T instance ;
    /**
     * Keyed by method name alone, so one entry answers every overload of that name, whatever the
     * arguments.
     */
    Map<String, Object> substitutes = new HashMap<>();

    public ProxyBuilder(Class<T> clazz, T instance ) {
      this.clazz = clazz;
      this.instance  = instance ;
    }

    public ProxyBuilder<T> overwrite(String methodName, Object value) {
      substitutes.put(methodName, value);
      return this;
    }

    public T create() {
      InvocationHandler invocationHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          Object substitute = substitutes.get(method.getName());
          // A null registered through overwrite counts as absent, so the call reaches the
          // instance.
          if (substitute != null) {
            return substitute;
          }
          try {
            return method.invoke(instance , args);
          } catch (InvocationTargetException e) {
            // Rethrowing the cause gives callers the target's own exception instead of the
            // reflection wrapper.
            throw e.getCause();
          }
        }
      };
      return ProxyCreator.create(clazz, invocationHandler);
    }
  }
}
