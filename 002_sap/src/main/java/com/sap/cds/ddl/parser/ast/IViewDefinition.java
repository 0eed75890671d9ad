/*
 * Annotated DDL statement with settable names, a parameter list, its selects and a check for
 * having a single select.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IViewDefinition extends IDdlStatement, IAnnotated, ISelectContainer {

	INames getNames();

	void setNames(INames names);

	EList<IViewSelect> getSelects();

	boolean isSingleSelect();

	EList<IParameter> getParameters();

}
