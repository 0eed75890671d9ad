/*
 * Holds a polling interval and an overall timeout, with builder defaults of two seconds and ten
 * minutes, and runs a polling loop with them.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.time.Duration;
import java.time.Instant;

/**
 * How often and how long an asynchronous job is polled.
 */
public class PollingParameters {

	private final Duration interval;
	private final Duration requestTimeout;

	private PollingParameters(Duration interval, Duration requestTimeout) {
		this.interval = interval;
		this.requestTimeout = requestTimeout;
	}

	public Duration getInterval() {
		return interval;
	}

	public Duration getRequestTimeout() {
		return requestTimeout;
	}

	/**
	 * Calls the condition until it returns true, waiting the interval in between; gives up after the timeout.
	 */
	public <E extends Exception> void pollUntil(Until<E> until) throws E {
		// Traced with the defaults: the condition runs at about 0 s with first set to true, then
		// about every 2 s with first set to false. After the first false result at or past 10
		// minutes the loop returns without an error, so callers must check the outcome themselves.
		Instant start = Instant.now();
		boolean first = true;
		// The condition runs before the timeout check, so it is always called at least once, even
		// with a zero timeout.
		while (!until.x(first)) {
			first = false;
			if (Duration.between(start, Instant.now()).compareTo(requestTimeout) >= 0) {
				return;
			}
			Tools.waitSomeTime(interval);
		}
	}

	@FunctionalInterface
	public interface Until<E extends Exception> {
		boolean x(boolean first) throws E;
	}

	public static final class Builder {
		private Duration interval = Duration.ofSeconds(2);
		private Duration timeout = Duration.ofMinutes(10);

		private Builder() {
		}

		public static Builder create() {
			return new Builder();
		}

		public Builder interval(Duration interval) {
			// A null argument keeps the previous value; the same holds for timeout.
			if (interval != null) {
				this.interval = interval;
			}
			return this;
		}

		public Builder timeout(Duration timeout) {
			if (timeout != null) {
				this.timeout = timeout;
			}
			return this;
		}

		public PollingParameters build() {
			return new PollingParameters(interval, timeout);
		}
	}
}
