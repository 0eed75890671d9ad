/*
 * Wraps each callable passed through the Cloud SDK thread-context mechanism so that it runs inside
 * a CDS request context opened through the runtime. The callable's result is passed back, and its
 * checked exceptions are wrapped in RuntimeException.
 */
package com.sap.cds.integration.cloudsdk.decorator;

import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.RequestContextRunner;
import com.sap.cloud.sdk.cloudplatform.thread.ThreadContextDecorator;

import java.util.concurrent.Callable;

public class CdsThreadContextDecorator implements ThreadContextDecorator {

  private final CdsRuntime runtime;

  public CdsThreadContextDecorator(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  @Override
  public int getPriority() {
    return -10;
  }

  @Override
  public <T> Callable<T> decorateCallable(Callable<T> callable) {
    // The runner is obtained once, when decorating, so every invocation of the returned callable
    // reuses it.
    RequestContextRunner runner = runtime.requestContext();
    return () ->
        runner.run(
            requestContext -> {
              try {
                return callable.call();
              } catch (RuntimeException ex) {
                // Unchecked exceptions propagate unchanged; only checked ones get wrapped below.
                throw ex;
              } catch (Exception ex) {
                throw new RuntimeException(ex);
              }
            });
  }
}
