package com.sap.cds.diagram.generic.service;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;

/**
 * This interface can be implemented by feature which reference a certain definition (like Nodes).
 */
public interface IShapeDefinitionHolder {
	/**
	 * Returns the definition the implementing feature was created for.
	 */
	public IAbstractShapeDefinition getDefinition();
}
