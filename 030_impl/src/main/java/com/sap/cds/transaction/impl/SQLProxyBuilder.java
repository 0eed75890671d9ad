package com.sap.cds.transaction.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a dynamic proxy of an interface that forwards every call to a target object, except for
 * the methods that are handled by name.
 */
public class SQLProxyBuilder<T> {

  /** Replaces a method; the calls that it answers take no arguments. */
  @FunctionalInterface
  public interface Call<R> {
    R call() throws SQLException;
  }

  /** Does nothing and returns null. */
  public static final Call<Object> NOP = () -> null;

  private final Class<?> type;
  private final T target;
  private final Map<String, Call<?>> handlers = new HashMap<>();

  private SQLProxyBuilder(Class<?> type, T target) {
    this.type = type;
    this.target = target;
  }

  public static <T> SQLProxyBuilder<T> create(Class<?> type, T target) {
    return new SQLProxyBuilder<>(type, target);
  }

  public SQLProxyBuilder<T> handle(String methodName, Call<?> call) {
    handlers.put(methodName, call);
    return this;
  }

  @SuppressWarnings("unchecked")
  public T build() {
    return (T)
        Proxy.newProxyInstance(
            type.getClassLoader(),
            new Class<?>[] {type},
            (proxy, method, args) -> {
              Call<?> call = handlers.get(method.getName());
              if (call != null && method.getParameterCount() == 0) {
                return call.call();
              }
              try {
                return method.invoke(target, args);
              } catch (InvocationTargetException e) {
                throw e.getCause();
              }
            });
  }
}
