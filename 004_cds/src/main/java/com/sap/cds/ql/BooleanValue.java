package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnBooleanLiteral;

/**
 * A boolean literal that can be used as a predicate.
 */
public interface BooleanValue extends Literal<Boolean>, CqnBooleanLiteral, Predicate {
}
