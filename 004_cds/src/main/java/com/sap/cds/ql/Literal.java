package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnLiteral;

/**
 * A literal value of the fluent query API.
 */
public interface Literal<T> extends Value<T>, CqnLiteral<T> {

	/**
	 * @return true if the value is a constant, which is not bound as a parameter
	 */
	boolean isConstant();

}
