/*
 * Negation node wrapping one condition expression.
 */
package com.sap.cds.ddl.parser.ast;

public interface INotExpression extends IExpression {


	IExpression getCond();
	void setCond(IExpression value);

}
