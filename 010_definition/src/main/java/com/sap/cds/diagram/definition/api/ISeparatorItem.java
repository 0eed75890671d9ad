package com.sap.cds.diagram.definition.api;

/**
 * Layout item drawn as a separator line.
 */
public interface ISeparatorItem extends IPropertyLayoutItem {
	String getName();

	void setName(String value);
}
