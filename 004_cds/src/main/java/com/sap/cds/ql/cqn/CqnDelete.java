/*
 * DELETE statement, adding nothing to a filterable statement.
 */
package com.sap.cds.ql.cqn;

public interface CqnDelete extends CqnFilterableStatement {

}
