/*
 * Empty source-range base for return-structure shapes, such as a list or a name.
 */
package com.sap.cds.ddl.parser.ast;

public interface IReturnStructure extends ISourceRange {




}
