/*
 * Source-ranged select node whose only own member is a settable order-by clause.
 */
package com.sap.cds.ddl.parser.ast;

public interface ISelect extends ISourceRange {

	IOrderBy getOrderBy();

	void setOrderBy(IOrderBy value);
}
