/*
 * Declares a property layout item bound to a model attribute by name, exposing its resolved
 * EStructuralFeature, a clickable flag, and prefix and suffix text.
 */
package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.ecore.EStructuralFeature;

public interface IAttributeBinding extends IPropertyLayoutItem {
	String getAttribute();

	void setAttribute(String value);
	
	EStructuralFeature getEFeature();

	boolean isClickable();

	void setClickable(boolean value);

	String getPrefix();

	void setPrefix(String value);

	String getSuffix();

	void setSuffix(String value);
}
