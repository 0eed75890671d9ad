/*
 * Null test on a left expression; the boolean flag marks negation.
 */
package com.sap.cds.ddl.parser.ast;

public interface INullExpression extends IExpression {


	IExpression getLeft();
	void setLeft(IExpression value);

	boolean isNot();
	void setNot(boolean value);

}
