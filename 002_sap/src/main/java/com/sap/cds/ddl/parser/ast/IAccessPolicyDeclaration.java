package com.sap.cds.ddl.parser.ast;

/**
 * Represents an access policy declaration.
 */
public interface IAccessPolicyDeclaration extends IDdlStatement, IAnnotated, IStatementContainer {

} // IAccessPolicyDeclaration
