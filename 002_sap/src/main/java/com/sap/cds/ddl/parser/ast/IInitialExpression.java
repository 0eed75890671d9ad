/*
 * Test node on a left expression with a boolean flag for negation.
 */
package com.sap.cds.ddl.parser.ast;

public interface IInitialExpression extends IExpression {


	IExpression getLeft();
	void setLeft(IExpression value);

	boolean isNot();
	void setNot(boolean value);

}
