/*
 * Annotated component declaration that adds no members of its own.
 */
package com.sap.cds.ddl.parser.ast;

public interface ITypeDeclaration extends IComponentDeclaration, IAnnotated {

}
