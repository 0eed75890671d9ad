package com.sap.cds.mt.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for proxy creation and / or certain test cases.
 *
 */
public class ProxyCreator {

  private ProxyCreator() {
  }

  /**
   * The class must be an interface, since Proxy.newProxyInstance rejects plain classes; the proxy
   * uses that interface's class loader.
   */
  public static <T> T create(Class<T> clazz, InvocationHandler invocationHandler) {
    return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] {clazz}, invocationHandler);
  }

  public static <T> ProxyBuilder<T> proxy(Class<T> clazz, T instance) {
    return new ProxyBuilder<>(clazz, instance);
  }

  /**
   *
   * Utility Class to create a Proxy on an arbitrary interface (class)
   *
   * @param <T> Type of the interface that needs to be adapted
   */
  public static class ProxyBuilder<T> {

    private final Class<T> clazz;
    private final T instance;

    /**
     * Keyed by method name and read on every call, so later overwrites also affect proxies already
     * created by this builder.
     */
    Map<String, Object> substitutes = new HashMap<>();

    /**
     * @param clazz the interface class
     * @param instance the instance of the interface that should be decorated (decoratee)
     */
    public ProxyBuilder(Class<T> clazz, T instance) {
      this.clazz = clazz;
      this.instance = instance;
    }

    /**
     * Substitutes the return value of the given method of the interface. This fully replaces any call to the decoratee
     * and no actual implementation of the interface will be invoked.
     *
     * @param methodName the name of the method that should be replaced.
     * @param value the value that should be returned instead. Does not invoke any actual implementation.
     * @return this builder
     */
    public ProxyBuilder<T> overwrite(String methodName, Object value) {
      // A later value for the same name replaces the earlier one; null means no substitute.
      substitutes.put(methodName, value);
      return this;
    }

    /**
     * Creates a proxy (usage of java.lang.reflect) that will invoke {@link InvocationHandler} for each method. {@code
     * overwrite} can replace the behavior for single methods.
     *
     * @return the proxy for the given interface
     */
    public T create() {
      InvocationHandler invocationHandler = new InvocationHandler() {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          // Lookup is by name only, so one substitute covers every overload of that name; a null
          // or absent substitute falls through to the decoratee.
          Object substitute = substitutes.get(method.getName());
          try {
            return substitute != null ? substitute : method.invoke(instance, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }
      };

      return ProxyCreator.create(clazz, invocationHandler);
    }
  }
}
