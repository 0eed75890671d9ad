/*
 * Joins the element declaration and type reference roles without adding members.
 */
package com.sap.cds.ddl.parser.ast;

public interface IEntityElementDeclaration extends IElementDeclaration, ITypeReference {
}
