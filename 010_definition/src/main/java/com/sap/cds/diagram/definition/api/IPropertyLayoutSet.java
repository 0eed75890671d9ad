package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.common.util.EList;

/**
 * A named group of layout items, laid out horizontally or vertically.
 */
public interface IPropertyLayoutSet extends IPropertyLayoutItem {
	EList<IPropertyLayoutItem> getItems();

	boolean isHorizontal();

	void setHorizontal(boolean value);

	String getName();

	void setName(String value);

	boolean isScrolled();

	void setScrolled(boolean value);
}
