package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;

/**
 * Layout item listing the objects reached through a reference, one grid row each; the grid
 * columns are bound to the referenced type.
 */
public interface IReferenceBinding extends IPropertyLayoutItem {
	String getReference();

	void setReference(String value);

	EList<IAttributeBinding> getGridColumn();

	EReference getEReference();

	boolean isShowObjectIcon();

	void setShowObjectIcon(boolean value);

	boolean isScrollable();

	void setScrollable(boolean value);

	AnchorType getAnchorType();

	void setAnchorType(AnchorType value);
}
