/*
 * Marker for tokens that are predicates; it adds no methods.
 */
package com.sap.cds.ql.cqn;

public interface CqnPredicate extends CqnToken {

}
