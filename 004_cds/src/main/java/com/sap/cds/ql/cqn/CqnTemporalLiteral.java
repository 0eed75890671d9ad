/*
 * Marks a query literal holding a java.time Temporal value, such as a LocalDate or an Instant.
 */
package com.sap.cds.ql.cqn;

import java.time.temporal.Temporal;

public interface CqnTemporalLiteral<T extends Temporal> extends CqnLiteral<T> {

}
