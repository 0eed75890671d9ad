/*
 * Single group-by item wrapping one settable expression.
 */
package com.sap.cds.ddl.parser.ast;

public interface IGroupByEntry extends ISourceRange {



	IExpression getExpression();
	void setExpression(IExpression value);

	
}
