/*
 * Role component whose name is a path declaration rather than a token.
 */
package com.sap.cds.ddl.parser.ast;

public interface IIncludedRole extends IRoleComponentDeclaration {



	IPathDeclaration getName();
	void setName(IPathDeclaration value);

}
