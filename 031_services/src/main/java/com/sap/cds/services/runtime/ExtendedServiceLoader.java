/*
 * Wraps ServiceLoader so that each loaded implementation that is CdsRuntimeAware receives the
 * runtime before the caller gets it.
 */
package com.sap.cds.services.runtime;

import java.util.Iterator;
import java.util.ServiceLoader;

public final class ExtendedServiceLoader {

  private ExtendedServiceLoader() {}

  /** The implementations found by {@link ServiceLoader}; runtime-aware ones get the runtime first. */
  public static <T> Iterator<T> loadAll(Class<T> type, CdsRuntime runtime) {
    Iterator<T> it = ServiceLoader.load(type).iterator();
    return new Iterator<T>() {
      @Override
      public boolean hasNext() {
        return it.hasNext();
      }

      @Override
      public T next() {
        T next = it.next();
        // Done lazily in next, so an implementation gets the runtime only when iteration reaches
        // it.
        if (next instanceof CdsRuntimeAware aware) {
          aware.setCdsRuntime(runtime);
        }
        return next;
      }
    };
  }
}
