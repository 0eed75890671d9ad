package com.sap.cds.ddl.parser.ast;

/**
 * A rule declaration adds a from clause and a where condition to a role component declaration.
 */
public interface IRuleDeclaration extends IRoleComponentDeclaration {
	
	/**
	 * Return from clause associated with the rule. 
	 */
	IRuleFromClause getFrom();

	void setFrom(IRuleFromClause from);
	
	IExpressionContainer getWhere();

	/**
	 * The where condition is held in an expression container, the same type IViewSelect uses for
	 * where and having.
	 */
	void setWhere(IExpressionContainer where);

}
