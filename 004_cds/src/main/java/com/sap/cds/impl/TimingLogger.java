/*
 * Runs work passed in as lambdas and, at debug level, logs a start line and its elapsed wall-clock
 * milliseconds. CQN statements are logged as JSON with their values anonymized unless
 * cds.ql.logging.log-values is true. SQL runs log the statement, a row count and the duration, and
 * any failure is logged and rethrown. The two private time overloads measure duration for plain
 * jobs and for jobs that may throw SQLException.
 */
package com.sap.cds.impl;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.DataStoreConfiguration;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.util.CqnStatementUtils;

import java.sql.SQLException;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;

public class TimingLogger {
	public interface Job<R> {
		R run();
	}

	public interface Jdbc<R> {
		R run() throws SQLException;
	}

	/**
	 * Pairs a job's return value with its duration, so the caller can log the time and still
	 * return the value.
	 */
	private static class Result<T> {
		private T result;

		private long ms;

		public Result(T result, long ms) {
			this.result = result;
			this.ms = ms;
		}
	}

	private final Logger logger;

	private final boolean anonymizeStatements;

	public TimingLogger(Logger logger, DataStoreConfiguration config) {
		this(logger, !config.getProperty("cds.ql.logging.log-values", false));
	}

	public TimingLogger(Logger logger, boolean anonymizeStatements) {
		this.logger = logger;
		this.anonymizeStatements = anonymizeStatements;
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	/**
	 * Logs and times unconditionally. The variadic overload skips the timing when debug is off.
	 */
	public <T> T debug(Job<T> job, String message) {
		logger.debug("{} started", message);
		Result<T> r = time(job);
		logger.debug("{} in {} ms", message, r.ms);
		return r.result;
	}

	/**
	 * The argument suppliers are called only when debug is enabled, which avoids serializing
	 * statements that would never be logged.
	 */
	@SafeVarargs
	public final <T> T debug(Job<T> job, String format, Supplier<Object>... argSuppliers) {
		if (!isDebugEnabled()) {
			return job.run();
		}

		int n = argSuppliers.length;

		Object[] args = new Object[n];
		// Keeps one extra slot for the duration, so that "CQN {} with {} entries" becomes "CQN {}
		// with {} entries in {} ms" with three arguments.
		Object[] argsMs = new Object[n+1];

		for (int i = 0; i < n; i++) {
			final Object arg = argSuppliers[i].get();
			args[i] = arg;
			argsMs[i] = arg;
		}

		logger.debug(format+" started", args);
		Result<T> r = time(job);
		argsMs[n] = r.ms;
		logger.debug(format + " in {} ms", argsMs);
		return r.result;
	}

	public <T> T cqn(Job<T> job, CqnStatement statement) {
		return debug(job, "CQN {}", () -> safeToJson(statement));
	}

	public <T> T cqn(Job<T> job, CqnStatement statement, Supplier<Object> size) {
		return debug(job, "CQN {} with {} entries", () -> safeToJson(statement), size);
	}

	/**
	 * Serialization errors are logged and replaced by a placeholder string, so a logging failure
	 * never aborts the statement itself.
	 */
	@VisibleForTesting
	String safeToJson(CqnStatement statement) {
		try {
			if (anonymizeStatements) {
				statement = CqnStatementUtils.anonymizeStatement(statement);
			}
			return statement.toJson();
		} catch (RuntimeException ex) {
			logger.error("cannot serialize CQN statement");
			return "Unserializable CQN";
		}
	}

	/**
	 * The rc function derives the logged row count from the job's result and is called only on
	 * success with debug enabled.
	 */
	public <T> T sql(Jdbc<T> job, String sql, Function<T, Object> rc) throws SQLException {
		if (!isDebugEnabled()) {
			return job.run();
		}
		try {
			final Result<T> r = time(job);
			logger.debug("SQL [{} rows, {} ms] >>{}<<", rc.apply(r.result), r.ms, sql);
			return r.result;
		} catch (RuntimeException | SQLException e) {
			// just log, do not swallow, do not adjust error logging levels!
			logger.debug("SQL >>{}<< failed with exception {}", sql, e.getMessage());
			throw e;
		}
	}

	private static <T> Result<T> time(Job<T> job) {
		// Uses System.currentTimeMillis, so the duration has millisecond resolution and can be 0
		// for fast jobs.
		long start = System.currentTimeMillis();
		T result = job.run();
		long ms = System.currentTimeMillis() - start;
		return new Result<>(result, ms);
	}

	private static <T> Result<T> time(Jdbc<T> job) throws SQLException {
		long start = System.currentTimeMillis();
		T result = job.run();
		long ms = System.currentTimeMillis() - start;
		return new Result<>(result, ms);
	}
}
