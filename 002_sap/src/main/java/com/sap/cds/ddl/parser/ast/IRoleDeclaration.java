/*
 * Annotated DDL statement holding an EMF list of role component entries.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IRoleDeclaration extends IDdlStatement, IAnnotated {




	EList<IRoleComponentDeclaration> getEntries();	
	
}
