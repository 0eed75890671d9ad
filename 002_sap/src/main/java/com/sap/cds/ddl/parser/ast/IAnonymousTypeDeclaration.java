package com.sap.cds.ddl.parser.ast;

/**
 * An anonymous type is a type that is declared inline, e.g. as part of an
 * element declaration.
 *
 */
public interface IAnonymousTypeDeclaration extends ITypeDeclaration {

} // IAnonymousTypeDeclaration
