/*
 * Subtype of the abstract entity declaration that declares no members of its own.
 */
package com.sap.cds.ddl.parser.ast;

public interface ICustomEntityDeclaration extends IAbstractEntityDeclaration {

}
