/*
 * Named function call; accept visits each argument in order, then the call.
 */
package com.sap.cds.ql.cqn;

import java.util.List;

/**
 * A function call.
 */
public interface CqnFunc extends CqnValue {

	String func();

	List<CqnValue> args();

	@Override
	default void accept(CqnVisitor visitor) {
		args().forEach(a -> a.accept(visitor));
		visitor.visit(this);
	}

}
