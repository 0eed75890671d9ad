/*
 * Declares an expression made of an operator string applied to left and right operands, which are
 * themselves structural feature expressions and so may nest.
 */
package com.sap.cds.diagram.definition.api;

public interface IConditionalFeatureExpression extends IStructuralFeatureExpression {
	String getOperator();

	void setOperator(String value);

	IStructuralFeatureExpression getLeftOperand();

	void setLeftOperand(IStructuralFeatureExpression value);

	IStructuralFeatureExpression getRightOperand();

	void setRightOperand(IStructuralFeatureExpression value);
}
