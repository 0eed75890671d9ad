/*
 * Empty source-range base for the entries listed inside a role declaration.
 */
package com.sap.cds.ddl.parser.ast;

public interface IRoleComponentDeclaration extends ISourceRange {




}
