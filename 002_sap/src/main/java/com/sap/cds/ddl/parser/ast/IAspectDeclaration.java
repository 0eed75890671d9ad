package com.sap.cds.ddl.parser.ast;

/**
 * An aspect defines a re-usable fragment of a view or an entity definition.
 */
public interface IAspectDeclaration extends IDdlStatement, ISelectContainer, IRoleComponentDeclaration, IAnnotated {

} // IAspectDeclaration
