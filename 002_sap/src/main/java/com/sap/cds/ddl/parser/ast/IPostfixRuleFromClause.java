/*
 * Rule from-clause subtype that adds no members.
 */
package com.sap.cds.ddl.parser.ast;

public interface IPostfixRuleFromClause extends IRuleFromClause {
	
}
