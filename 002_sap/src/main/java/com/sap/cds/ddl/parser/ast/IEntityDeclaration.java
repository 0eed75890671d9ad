/*
 * Component declaration with annotations; declares no members beyond those it inherits.
 */
package com.sap.cds.ddl.parser.ast;

public interface IEntityDeclaration extends IComponentDeclaration, IAnnotated {

}
