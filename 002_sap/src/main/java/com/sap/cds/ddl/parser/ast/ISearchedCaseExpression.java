/*
 * Subtype of ICaseExpression that adds no members of its own.
 */
package com.sap.cds.ddl.parser.ast;

public interface ISearchedCaseExpression extends ICaseExpression {
	
}
