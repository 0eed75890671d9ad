package com.sap.cds.ql.impl;

import com.sap.cds.ql.cqn.CqnExpression;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.List;

/**
 * An expression kept as the plain list of its tokens.
 */
public interface Xpr extends CqnExpression {

	@Override
	List<CqnToken> xpr();

	/**
	 * @return the number of tokens of this expression
	 */
	default int length() {
		return xpr().size();
	}

}
