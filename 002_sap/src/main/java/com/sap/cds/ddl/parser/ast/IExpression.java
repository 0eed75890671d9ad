/*
 * Base expression node with an untyped parent link and a short description.
 */
package com.sap.cds.ddl.parser.ast;

public interface IExpression extends ISourceRange {

	Object getParent();
	void setParent(Object value);
	String getShortDescription();
}
