package com.sap.cds.ql.cqn;

/**
 * A named or positional parameter whose value is given when the statement is executed.
 */
public interface CqnParameter extends CqnValue {

	String name();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
