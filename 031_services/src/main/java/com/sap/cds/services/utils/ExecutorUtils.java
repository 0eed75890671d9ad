/*
 * Runs jobs on a shared pool of daemon threads named cds-async, each job in a request context
 * taken from the caller.
 */
package com.sap.cds.services.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.RequestContextRunner;

public final class ExecutorUtils {

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "cds-async");
    thread.setDaemon(true);
    return thread;
  });

  private ExecutorUtils() {}

  /** Runs the job in another thread, in a request context like the caller's. */
  public static void runAsynchronously(CdsRuntime runtime, Runnable job) {
    // The runner is created here in the calling thread, so it starts from the caller's context
    // rather than a pool thread's.
    RequestContextRunner runner = runtime.requestContext();
    EXECUTOR.execute(() -> runner.run(context -> {
      job.run();
    }));
  }
}
