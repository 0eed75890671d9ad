package com.sap.cds.jdbc.spi;

import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.function.UnaryOperator;

/**
 * Maps a predicate to a supported database specific predicate form.
 */
public interface PredicateMapper extends UnaryOperator<CqnPredicate> {

}
