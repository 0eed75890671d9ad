/*
 * Holds cache settings as values fixed by the constructor and read through getters. Each duration
 * comes with its own TimeUnit, so a duration and its unit must be read as a pair.
 */
package com.sap.cds.mtx.impl;

import java.util.concurrent.TimeUnit;

/**
 * Settings of the model caches: size, expiry after access, refresh after write, and whether refreshes run on
 * the calling thread.
 */
public class CacheParams {

	private final long maximumSize;
	/**
	 * Read together with its unit; for example, 30 with MINUTES means thirty minutes after the
	 * last access.
	 */
	private final long expirationDuration;
	private final TimeUnit expirationDurationUnit;
	/**
	 * Counts in its own unit, independent of the expiration unit.
	 */
	private final long refreshDuration;
	private final TimeUnit refreshDurationUnit;
	private final boolean synchronousRefresh;

	public CacheParams(long maximumSize, long expirationDuration, TimeUnit expirationDurationUnit,
			long refreshDuration, TimeUnit refreshDurationUnit, boolean synchronousRefresh) {
		this.maximumSize = maximumSize;
		this.expirationDuration = expirationDuration;
		this.expirationDurationUnit = expirationDurationUnit;
		this.refreshDuration = refreshDuration;
		this.refreshDurationUnit = refreshDurationUnit;
		this.synchronousRefresh = synchronousRefresh;
	}

	public long getMaximumSize() {
		return maximumSize;
	}

	public long getExpirationDuration() {
		return expirationDuration;
	}

	public TimeUnit getExpirationDurationUnit() {
		return expirationDurationUnit;
	}

	public long getRefreshDuration() {
		return refreshDuration;
	}

	public TimeUnit getRefreshDurationUnit() {
		return refreshDurationUnit;
	}

	public boolean isSynchronousRefresh() {
		return synchronousRefresh;
	}
}
