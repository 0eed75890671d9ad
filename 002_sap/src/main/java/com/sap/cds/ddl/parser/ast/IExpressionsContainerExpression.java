/*
 * Expression node whose only own member is an EMF list of subexpressions.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IExpressionsContainerExpression extends IExpression {
	EList<IExpression> getExpressions();	
}
