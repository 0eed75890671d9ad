/*
 * INSERT statement, adding nothing to CqnXsert.
 */
package com.sap.cds.ql.cqn;

public interface CqnInsert extends CqnXsert {

}
