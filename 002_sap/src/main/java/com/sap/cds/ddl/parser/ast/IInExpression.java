/*
 * Membership test node: a left expression and an EMF list of candidate expressions.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IInExpression extends IExpression {


	IExpression getLeft();
	void setLeft(IExpression value);

	EList<IExpression> getIns();

}
