/*
 * Case expression node that also carries a settable case operand expression.
 */
package com.sap.cds.ddl.parser.ast;

public interface ISimpleCaseExpression extends ICaseExpression {
	
	IExpression getCaseExpression();
	
	void setCaseExpression(IExpression caseExpression);
	
}
