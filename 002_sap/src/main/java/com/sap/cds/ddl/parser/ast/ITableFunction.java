/*
 * Annotated DDL statement describing a table function: a list of importing parameters, plus a
 * settable implemented-by clause, implementation method and return structure.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface ITableFunction extends IDdlStatement, IAnnotated {

	EList<IParameter> getImportingParameters();

	IImplementedBy getImplementedBy();

	void setImplementedBy(IImplementedBy implementedBy);

	IAbapMethod getImplementation();

	void setImplementation(IAbapMethod implementation);

	IReturnStructure getReturnStructure();

	void setReturnStructure(IReturnStructure returnStructure);

}
