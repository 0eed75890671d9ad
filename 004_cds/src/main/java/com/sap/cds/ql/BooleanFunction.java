package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnFunc;

/**
 * A function call that yields a boolean and can be used as a predicate.
 */
public interface BooleanFunction extends Predicate, CqnFunc {
}
