package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Analyzes an {@link SQLException} for semantics of specific database messages.
 */
@Beta
public interface ExceptionAnalyzer {

    /**
     * Determines if an {@link SQLException} occurred as a result of a unique constraint violation.
     *
     * @param e the SQL exception
     * @return <code>true</code> if the {@link SQLException} is caused by a unique constraint
     *         violation
     */
    boolean isUniqueConstraint(SQLException e);

    /**
     * Determines if an {@link SQLException} occurred as a result of a not null constraint violation.
     *
     * @param e the SQL exception
     * @return <code>true</code> if the {@link SQLException} is caused by a not null constraint
     *         violation
     */
    boolean isNotNullConstraint(SQLException e);

    /**
     * Determines if an {@link SQLException} occurred as a result of a lock timeout.
     *
     * @param e the SQL exception
     * @return <code>true</code> if the {@link SQLException} is caused by a lock timeout
     */
    boolean isLockTimeout(SQLException e);

    /**
     * Retrieve the root cause of an particular exception.
     *
     * @param t Throwable
     * @return the root cause of an SQL exception if one is available given its cause chain,
     *         <code>NULL</code> otherwise.
     */
    static Throwable getRootCause(Throwable t) {
        // avoid cycles in the cause tree
        List<Throwable> stackExceptions = new ArrayList<>();
        // Follows getCause() until it returns null, recording each link in order, so the last
        // entry is the deepest cause reached.
        for (Throwable tCurr = t; tCurr != null; tCurr = tCurr.getCause()) {
            // A repeated link means the cause chain loops; stopping here keeps the walk finite.
            // For A -> B -> A the result is B.
            if (stackExceptions.contains(tCurr)) {
                break;
            }
            stackExceptions.add(tCurr);
        }
        // The list is empty only when t is null; a non-null t without a cause yields t itself.
        return stackExceptions.isEmpty() ? null : stackExceptions.get(stackExceptions.size() - 1);
    }

}
