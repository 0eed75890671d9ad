package com.sap.cds.ql.cqn;

import com.sap.cds.JSONizable;

import java.util.stream.Stream;

/**
 * Root of all query tokens. A token is visited after its child tokens, so that a visitor sees
 * the operands of an expression before the expression itself.
 */
public interface CqnToken extends JSONizable {

	void accept(CqnVisitor visitor);

	/**
	 * @return the flat token stream of this token; a simple token is its own single token
	 */
	default Stream<CqnToken> tokens() {
		return Stream.of(this);
	}

}
