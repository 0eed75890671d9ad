/*
 * A typed function-call value whose arguments are given through args, which returns the call for
 * chaining.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnValue;

/**
 * A scalar function call.
 */
public interface FunctionCall<T> extends Value<T>, CqnFunc {

	FunctionCall<T> args(CqnValue... args);

}
