/*
 * Abstract annotation subtype; declares nothing of its own.
 */
package com.sap.cds.ddl.parser.ast;

public interface IPreAnnotation extends IAbstractAnnotation {




}
