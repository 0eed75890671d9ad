/*
 * Computes the tenant database health and caches it, so checks run at most once per interval and
 * never in parallel. `health()` takes a non-blocking lock. Callers that fail to get it receive the
 * last result, or "up" if no check has run yet. The lock holder reuses the cached result while the
 * interval has not elapsed; otherwise it asks the data source lookup to run the dummy select
 * against each database. Any failed database makes the result "down", with one detail line per
 * database.
 */
package com.sap.cds.feature.mt.lib.runtime;

import com.sap.cds.feature.mt.lib.subscription.DbIdentifiers;
import com.sap.cds.feature.mt.lib.subscription.SqlOperations;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a health indicator for checking the tenant database connection.
 *
 * @param <T> the health type
 */
public class DbHealthIndicatorImpl<T> {

  private static final Logger logger = LoggerFactory.getLogger(DbHealthIndicatorImpl.class);
  private static final int STACK_TRACE_WRITE_PERIOD = 100;
  private static final String DETAIL_INFORMATION = "Detail information:";
  private final TenantAwareDataSource dataSource;
  /**
   * 0 means no check has completed yet, which forces the first locked call to run a real check.
   */
  private volatile long lastChecked = 0;
  /**
   * Read without the lock by callers that lose the `tryLock` race, so it is held in an atomic
   * reference.
   */
  private AtomicReference<T> lastHealth = new AtomicReference<>(null);
  private final Long healthCheckIntervalMillis;
  private final HealthUp<T> healthUp;
  private final HealthDownDetails<T> healthDownDetails;
  private final HealthUpDetails<T> healthUpDetails;

  /**
   * Counts lock-holding calls from 1 to 100; the next call pushes it to 101, which resets it to 0.
   * On the call where it equals 100, a failing database is logged with its full stack trace;
   * otherwise only the message is logged.
   */
  private AtomicInteger callCounter = new AtomicInteger(0);
  private final ReentrantLock lock = new ReentrantLock();
  private final SqlOperations sqlOperations;
  private final String healthDummySelect;

  /**
   * @param healthDummySelect the statement used for the health check
   * @param dataSource The data source.
   * @param healthCheckIntervalMillis duration between db health checks in milliseconds
   * @param healthUp functional of health up
   * @param healthDownDetails functional of health down
   * @param healthUpDetails functional of health up with details
   */
  public DbHealthIndicatorImpl(
      String healthDummySelect,
      TenantAwareDataSource dataSource,
      Long healthCheckIntervalMillis,
      HealthUp<T> healthUp,
      HealthDownDetails<T> healthDownDetails,
      HealthUpDetails<T> healthUpDetails) {
    this.healthDummySelect = healthDummySelect;
    this.dataSource = dataSource;
    this.healthCheckIntervalMillis = healthCheckIntervalMillis;
    this.healthUp = healthUp;
    this.healthDownDetails = healthDownDetails;
    this.healthUpDetails = healthUpDetails;
    try {
      // Without a known database type, SQL operations for HANA are used. Construction failures
      // surface as `ParameterException`.
      if (dataSource.getDbType() != null) {
        this.sqlOperations = SqlOperations.build(dataSource.getDbType());
      } else {
        this.sqlOperations = SqlOperations.build(DbIdentifiers.DB.HANA);
      }
      this.sqlOperations.setDummySelectStatement(healthDummySelect);
    } catch (InternalError internalError) {
      throw new ParameterException(internalError);
    }
  }

  /**
   * Checks the heath of the db.
   *
   * @return health
   */
  public T health() {
    boolean hasLock = false;
    try {
      // `tryLock` does not wait, so concurrent health requests never block behind a running
      // database check.
      hasLock = lock.tryLock();
      if (!hasLock) {
        if (lastHealth.get() == null) {
          logger.debug(
              "Lock for health check couldn't be acquired. Return positive result as no last"
                  + " health check exists");
          return healthUp.execute();
        }
        logger
            .atDebug()
            .setMessage(
                "Return result of last health check as no lock could be acquired. Result was {}")
            .addArgument(() -> lastHealth.get())
            .log();
        return lastHealth.get();
      }

      // lock was acquired
      callCounter.incrementAndGet();
      // Counted even when the cached result is returned, so the stack-trace cycle follows calls,
      // not real checks.
      if (callCounter.get() > STACK_TRACE_WRITE_PERIOD) {
        callCounter.set(0);
      }

      // With an interval of 60000 ms and a last check 30 s ago, the cached result is returned
      // without touching the database.
      if (lastChecked != 0
          && System.currentTimeMillis() - lastChecked < healthCheckIntervalMillis) {
        logger
            .atDebug()
            .setMessage(
                "Result of last health check is returned as not much time has passed, result is {}")
            .addArgument(() -> lastHealth.get())
            .log();
        return lastHealth.get();
      }

      try {
        List<String> detailInfo = new ArrayList<>();
        boolean down = false;
        // When no health check is possible, reported as no tenant subscribed, the result is "up"
        // with that note.
        if (dataSource.getDataSourceLookup().healthCheckPossible()) {
          down = isDownNewCheck(detailInfo);
        } else {
          detailInfo.add("Could not determine DB credentials, no tenant subscribed");
          down = false;
        }
        if (down) {
          lastHealth.set(healthDownDetails.execute("Detail information:", detailInfo));
        } else {
          lastHealth.set(
              healthUpDetails != null
                  ? healthUpDetails.execute("Detail information:", detailInfo)
                  : healthUp.execute());
        }
      } catch (Exception e) {
        logger.error("Unexpected exception was thrown in health check", e);
        // Any unexpected exception yields "down" with the exception message as the only detail.
        lastHealth.set(
            healthDownDetails.execute("Detail information:", Arrays.asList(e.getMessage())));
      }
      // Set after failures as well, so a down result is also cached for the full interval.
      lastChecked = System.currentTimeMillis();
      return lastHealth.get();
    } finally {
      // Only the thread that obtained the lock may release it.
      if (hasLock) {
        lock.unlock();
      }
    }
  }

  private boolean isDownNewCheck(List<String> detailInfo) {
    logger.debug("Execute the new implementation of the health check.");
    List<HealthCheckResult> healthCheckResults =
        this.dataSource.getDataSourceLookup().checkDataSourcePerDb(this.healthDummySelect);

    // A one-element array lets the lambda record a failure, since it cannot assign a local
    // variable.
    Boolean[] down = {false};

    healthCheckResults.stream()
        .forEach(
            result -> {
              if (!result.isOk()) {
                logger.error("Could not open connection for DB {}", result.getDbIdentifier());
                if (callCounter.get() == STACK_TRACE_WRITE_PERIOD) {
                  logger.error("The following error was reported: ", result.getException());
                } else {
                  logger.error(
                      "The following error was reported: {}", result.getException().getMessage());
                }

                detailInfo.add(
                    "Could not open connection for DB "
                        + result.getDbIdentifier()
                        + ". Error is: "
                        + result.getException().getMessage());
                down[0] = true;
              } else {
                logger.debug("Connection for DB {} is ok", result.getDbIdentifier());
                detailInfo.add("Connection for DB " + result.getDbIdentifier() + " is ok");
              }
            });
    return down[0];
  }

  @FunctionalInterface
  public interface HealthUp<T> {
    T execute();
  }

  @FunctionalInterface
  public interface HealthDown<T> {
    T execute();
  }

  /**
   * Receives the key "Detail information:" and the per-database lines and builds the health
   * object.
   */
  @FunctionalInterface
  public interface HealthDownDetails<T> {
    T execute(String key, List<String> detailInfo);
  }

  @FunctionalInterface
  public interface HealthUpDetails<T> {
    T execute(String key, List<String> detailInfo);
  }

  public String getHealthDummySelect() {
    return healthDummySelect;
  }
}
