package com.sap.cds.services.runtime;

/** A provider; registering one hands it the provider of the same type registered before. */
public interface CdsProvider<T> {

  default void setPrevious(T previous) {}
}
