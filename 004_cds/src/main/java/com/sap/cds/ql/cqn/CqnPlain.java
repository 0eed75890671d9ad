package com.sap.cds.ql.cqn;

/**
 * A plain piece of query text.
 */
public interface CqnPlain extends CqnValue {

	String plain();

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
