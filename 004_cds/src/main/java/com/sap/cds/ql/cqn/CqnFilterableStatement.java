/*
 * Statement with an optional where clause, empty if there is none.
 */
package com.sap.cds.ql.cqn;

import java.util.Optional;

public interface CqnFilterableStatement extends CqnStatement {

	Optional<CqnPredicate> where();

}
