/*
 * A DDL statement whose body is an EMF list of element declarations.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IComponentDeclaration extends IDdlStatement {
	EList<IElementDeclaration> getElements();
}
