// Stand-in for ResilienceDecorator of the cloud SDK: runs a call with the configured retries and per-attempt
// time limit (the timed attempt runs on a pool thread inside the registered thread-context decorators).
package com.sap.cloud.sdk.cloudplatform.resilience;

import com.sap.cloud.sdk.cloudplatform.thread.DefaultThreadContextDecoratorChain;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies only the retry loop and the per-attempt time limit, unlike the cloud SDK's
 * ResilienceDecorator, which also applies circuit breaker, bulkhead and caching and offers
 * overloads that take a fallback function.
 */
public final class ResilienceDecorator {

	private static final Logger logger = LoggerFactory.getLogger(ResilienceDecorator.class);

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "resilience-time-limiter");
		t.setDaemon(true);
		return t;
	});

	private ResilienceDecorator() {
	}

	public static <T> T executeCallable(Callable<T> callable, ResilienceConfiguration configuration)
			throws ResilienceRuntimeException {
		int attempts = configuration.retryConfiguration().getMaxAttempts();
		Throwable last = null;
		for (int attempt = 1; attempt <= attempts; attempt++) {
			try {
				return runOnce(callable, configuration);
			} catch (Exception e) {
				last = e;
				logger.debug("Attempt {} of {} for '{}' failed: {}", attempt, attempts, configuration.identifier(),
						e.toString());
				if (attempt < attempts) {
					sleep(configuration.retryConfiguration().getWaitDuration().toMillis());
				}
			}
		}
		throw new ResilienceRuntimeException(
				"Call '" + configuration.identifier() + "' failed after " + attempts + " attempt(s)", last);
	}

	private static <T> T runOnce(Callable<T> callable, ResilienceConfiguration configuration) throws Exception {
		ResilienceConfiguration.TimeLimiterConfiguration limit = configuration.timeLimiterConfiguration();
		if (!limit.isEnabled()) {
			return callable.call();
		}
		Future<T> future = EXECUTOR.submit(DefaultThreadContextDecoratorChain.decorateCallable(callable));
		try {
			return future.get(limit.getTimeoutDuration().toMillis(), TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			future.cancel(true);
			throw new TimeoutException("Call '" + configuration.identifier() + "' exceeded "
					+ limit.getTimeoutDuration().toMillis() + " ms");
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception ex) {
				throw ex;
			}
			throw e;
		}
	}

	private static void sleep(long millis) {
		if (millis <= 0) {
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ResilienceRuntimeException("Interrupted while waiting for the next attempt", e);
		}
	}
}
