/*
 * Marks a query literal whose value is a CdsVector.
 */
package com.sap.cds.ql.cqn;

import com.sap.cds.CdsVector;

public interface CqnVector extends CqnLiteral<CdsVector> {

}
