package com.sap.cds.ddl.parser.ast;

/**
 * Represents a component in the tree of nested annotations
 * (see {@link IAnnotationRecordValue}) and arrays (see
 * {@link IAnnotationArrayValue}) that can be used as an annotation value.
 */
public interface IAbstractAnnotationValue extends ISourceRange {

}
