package com.sap.cds.ddl.parser.ast;

/**
 * The Expression for Annotation Value assignment.
 */
public interface IAnnotationValueExpression extends IAbstractAnnotationValue {

	/**
	 * Return an expression.
	 *
	 * @return the expression
	 */
	IExpression getExpression();

	/**
	 * Replaces the expression that serves as the annotation value.
	 */
	void setExpression(IExpression newExpression);

} // IAnnotationValueExpression
