/*
 * Source-range node wrapping a single settable expression plus a short description.
 */
package com.sap.cds.ddl.parser.ast;

public interface IExpressionContainer extends ISourceRange {


	IExpression getExpression();
	void setExpression(IExpression value);
	String getShortDescription();

}
