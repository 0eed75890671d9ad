/*
 * An annotated component declaration that also carries one value expression.
 */
package com.sap.cds.ddl.parser.ast;

public interface IConstDeclaration extends IComponentDeclaration, IAnnotated {
	IExpression getValue();
	void setValue(IExpression value);
}
