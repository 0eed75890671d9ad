package com.sap.cds.services.utils.lib.tools.api;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * How often and how long apart a call is tried again.
 */
public class ResilienceConfig {

	public static final ResilienceConfig NONE = new ResilienceConfig(1, Duration.ZERO);

	private final int numOfRetries;
	private final Duration waitTime;

	public ResilienceConfig(int numOfRetries, Duration waitTime) {
		this.numOfRetries = Math.max(1, numOfRetries);
		this.waitTime = waitTime;
	}

	public int getNumOfRetries() {
		return numOfRetries;
	}

	public Duration getWaitTime() {
		return waitTime;
	}

	/**
	 * Runs the action at most {@link #getNumOfRetries()} times, waiting in between, as long as it returns true.
	 */
	public void tryWhile(Supplier<Boolean> action) {
		for (int attempt = 1; Boolean.TRUE.equals(action.get()) && attempt < numOfRetries; attempt++) {
			try {
				Thread.sleep(waitTime.toMillis());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
