/*
 * Adds no members; combines DDL statement, annotation and statement-container roles.
 */
package com.sap.cds.ddl.parser.ast;

public interface IContextDeclaration extends IDdlStatement, IAnnotated, IStatementContainer {

}
