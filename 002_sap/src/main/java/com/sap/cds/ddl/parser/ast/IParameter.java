/*
 * Named, annotated declaration that is also a type reference; no own members.
 */
package com.sap.cds.ddl.parser.ast;

public interface IParameter extends INamedDeclaration, IAnnotated, ITypeReference {



}
