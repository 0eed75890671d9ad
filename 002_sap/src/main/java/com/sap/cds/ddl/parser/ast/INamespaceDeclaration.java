/*
 * DDL statement subtype for namespaces; adds no members of its own.
 */
package com.sap.cds.ddl.parser.ast;

public interface INamespaceDeclaration extends IDdlStatement {

}
