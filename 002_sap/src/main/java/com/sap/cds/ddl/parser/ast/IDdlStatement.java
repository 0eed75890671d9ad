/*
 * Named declaration linked back to its compilation unit, exposing a qualified path string.
 */
package com.sap.cds.ddl.parser.ast;

public interface IDdlStatement extends INamedDeclaration {

	ICompilationUnit getCompilationUnit();
	void setCompilationUnit(ICompilationUnit value);


	String getQualifiedPath();

}
