/*
 * EMF object exposing the list of DDL statements it holds.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IStatementContainer extends EObject {
	EList<IDdlStatement> getStatements();

}
