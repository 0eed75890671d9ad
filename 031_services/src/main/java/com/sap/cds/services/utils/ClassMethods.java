/*
 * Builds a dynamic proxy that presents an object of a base interface as a sub-interface of it.
 * Calls are routed in order: Object methods first, then methods of the base interface to the
 * wrapped object, then getters without parameters to the attribute map, then default methods to
 * their own body. Anything else throws UnsupportedOperationException.
 */
package com.sap.cds.services.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Supplier;

public final class ClassMethods {

  private ClassMethods() {}

  /**
   * A view of a user as a sub-interface: the methods of the base interface go to {@code self},
   * others {@code getX()} read attribute {@code x}.
   */
  public static <T extends B, B> T as(Class<T> target, Class<B> base, B self,
      Supplier<Map<String, Object>> attributes) {
    // An object that already implements the target is returned as it is, with no proxy.
    if (target.isInstance(self)) {
      return target.cast(self);
    }
    Object proxy = Proxy.newProxyInstance(target.getClassLoader(), new Class<?>[] {target},
        (p, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return switch (method.getName()) {
              // A proxy equals only itself and has an identity hash; toString comes from the
              // wrapped object.
              case "equals" -> p == args[0];
              case "hashCode" -> System.identityHashCode(p);
              default -> self.toString();
            };
          }
          Method own = baseMethod(base, method);
          if (own != null) {
            try {
              return own.invoke(self, args);
            } catch (InvocationTargetException e) {
              // Unwraps the reflection wrapper so callers see the wrapped object's own exception.
              throw e.getCause();
            }
          }
          String name = method.getName();
          if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0) {
            Map<String, Object> values = attributes.get();
            // The key is the getter name without "get", first letter lowercased; for example,
            // getCostCenter reads costCenter. A bare "get" is excluded by the length check.
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            return values == null ? null : values.get(key);
          }
          if (method.isDefault()) {
            return java.lang.reflect.InvocationHandler.invokeDefault(p, method, args);
          }
          throw new UnsupportedOperationException(method.toString());
        });
    return target.cast(proxy);
  }

  private static Method baseMethod(Class<?> base, Method method) {
    try {
      return base.getMethod(method.getName(), method.getParameterTypes());
    } catch (NoSuchMethodException e) {
      return null;
    }
  }
}
