package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramViewSelect extends EObject {

	public IViewSelect getViewSelect();

	public void setViewSelect(IViewSelect viewSelect);

	/**
	 * union specific: if unknown columns names appear in any sub select, all columns in all 
	 * selects must be marked 'isUsedInOuterQuery'
	 */
	public boolean isUncertainColumnUsage();

	public void setUncertainColumnUsage(final boolean uncertain);

	public IViewDefinition getViewDefinition();

	public String getUnionType();

	/**
	 * Together with getUnionType and isUnionAll, lets callers walk the selects of a union one by
	 * one.
	 */
	public IViewSelect getNextSelectInUnion();

	public boolean isUnionAll();
}
