/*
 * Annotation subtype with no members beyond the abstract annotation.
 */
package com.sap.cds.ddl.parser.ast;

public interface IPostAnnotation extends IAbstractAnnotation {




}
