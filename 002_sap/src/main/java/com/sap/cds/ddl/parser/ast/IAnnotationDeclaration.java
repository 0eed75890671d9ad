package com.sap.cds.ddl.parser.ast;

/**
 * An annotation declaration declares an annotation attribute.
 */
public interface IAnnotationDeclaration extends IAttributeDeclaration, IDdlStatement {

} // IAnnotationDeclaration
