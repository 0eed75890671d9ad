/*
 * Directory entry pairing an association expression with a filter expression.
 */
package com.sap.cds.ddl.parser.ast;

public interface IHierarchyDirectory extends ISourceRange {


	IExpression getAssociation();
	void setAssociation(IExpression value);

	IExpression getFilter();
	void setFilter(IExpression value);
}
