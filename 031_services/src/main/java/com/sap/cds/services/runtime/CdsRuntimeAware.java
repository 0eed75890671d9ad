package com.sap.cds.services.runtime;

/** Implementations loaded by {@link ExtendedServiceLoader} get the runtime first. */
public interface CdsRuntimeAware {

  void setCdsRuntime(CdsRuntime runtime);
}
