// Stand-in for ResilienceConfiguration of the cloud SDK: identifier, isolation mode, time limit and retries
// for ResilienceDecorator.
package com.sap.cloud.sdk.cloudplatform.resilience;

import java.time.Duration;
import java.util.Objects;

/**
 * Holds only the identifier, isolation mode, time limit and retry settings, unlike the cloud SDK's
 * ResilienceConfiguration, which also carries circuit breaker, bulkhead and cache settings that
 * this stub lacks.
 */
public class ResilienceConfiguration {

	private final String identifier;
	private ResilienceIsolationMode isolationMode = ResilienceIsolationMode.NO_ISOLATION;
	private TimeLimiterConfiguration timeLimiterConfiguration = TimeLimiterConfiguration.disabled();
	private RetryConfiguration retryConfiguration = RetryConfiguration.disabled();

	private ResilienceConfiguration(String identifier) {
		this.identifier = Objects.requireNonNull(identifier, "identifier");
	}

	/** A configuration with every feature switched off. */
	public static ResilienceConfiguration empty(String identifier) {
		return new ResilienceConfiguration(identifier);
	}

	public String identifier() {
		return identifier;
	}

	public ResilienceIsolationMode isolationMode() {
		return isolationMode;
	}

	public ResilienceConfiguration isolationMode(ResilienceIsolationMode mode) {
		this.isolationMode = Objects.requireNonNull(mode);
		return this;
	}

	public TimeLimiterConfiguration timeLimiterConfiguration() {
		return timeLimiterConfiguration;
	}

	public ResilienceConfiguration timeLimiterConfiguration(TimeLimiterConfiguration configuration) {
		this.timeLimiterConfiguration = Objects.requireNonNull(configuration);
		return this;
	}

	public RetryConfiguration retryConfiguration() {
		return retryConfiguration;
	}

	public ResilienceConfiguration retryConfiguration(RetryConfiguration configuration) {
		this.retryConfiguration = Objects.requireNonNull(configuration);
		return this;
	}

	/** Time limit for one attempt. */
	public static final class TimeLimiterConfiguration {
		public static final Duration DEFAULT_TIMEOUT = Duration.ofSeconds(60);

		private final boolean enabled;
		private final Duration timeoutDuration;

		private TimeLimiterConfiguration(boolean enabled, Duration timeoutDuration) {
			this.enabled = enabled;
			this.timeoutDuration = timeoutDuration;
		}

		public static TimeLimiterConfiguration of() {
			return new TimeLimiterConfiguration(true, DEFAULT_TIMEOUT);
		}

		public static TimeLimiterConfiguration of(Duration timeout) {
			return of().timeoutDuration(timeout);
		}

		public static TimeLimiterConfiguration disabled() {
			return new TimeLimiterConfiguration(false, DEFAULT_TIMEOUT);
		}

		public TimeLimiterConfiguration timeoutDuration(Duration timeout) {
			if (timeout == null || timeout.isNegative() || timeout.isZero()) {
				throw new IllegalArgumentException("The timeout must be positive");
			}
			return new TimeLimiterConfiguration(true, timeout);
		}

		public boolean isEnabled() {
			return enabled;
		}

		public Duration getTimeoutDuration() {
			return timeoutDuration;
		}
	}

	/** Number of attempts (first call included) and the pause between them. */
	public static final class RetryConfiguration {
		public static final Duration DEFAULT_WAIT_DURATION = Duration.ofMillis(500);

		private final int maxAttempts;
		private final Duration waitDuration;

		private RetryConfiguration(int maxAttempts, Duration waitDuration) {
			this.maxAttempts = maxAttempts;
			this.waitDuration = waitDuration;
		}

		public static RetryConfiguration of(int maxAttempts) {
			return of(maxAttempts, DEFAULT_WAIT_DURATION);
		}

		public static RetryConfiguration of(int maxAttempts, Duration waitDuration) {
			if (maxAttempts < 1) {
				throw new IllegalArgumentException("At least one attempt is needed");
			}
			return new RetryConfiguration(maxAttempts, waitDuration == null ? Duration.ZERO : waitDuration);
		}

		public static RetryConfiguration disabled() {
			return new RetryConfiguration(1, Duration.ZERO);
		}

		public boolean isEnabled() {
			return maxAttempts > 1;
		}

		public int getMaxAttempts() {
			return maxAttempts;
		}

		public Duration getWaitDuration() {
			return waitDuration;
		}
	}
}
