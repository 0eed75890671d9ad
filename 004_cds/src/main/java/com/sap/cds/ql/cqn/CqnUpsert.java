/*
 * Marks an upsert statement; its entries come unchanged from CqnXsert.
 */
package com.sap.cds.ql.cqn;

public interface CqnUpsert extends CqnXsert {

}
