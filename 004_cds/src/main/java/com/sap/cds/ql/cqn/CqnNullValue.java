/*
 * Null value; accept visits only itself.
 */
package com.sap.cds.ql.cqn;

public interface CqnNullValue extends CqnValue {

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
