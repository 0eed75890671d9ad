package com.sap.cds.diagram.generic.service;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * This interface defines an optional service, that can be implemented.
 * If the cds plugin wants to highlight elements, e.g. transient connections, it will try to use this service.
 * In RCP this could be ignored (e.g. by returning immediately in each method).
 */
public interface IHighlightService {

	/**
	 * If a highlighted element is removed, the service should forget about it. This method
	 * is called, if objects are removed from the diagram.
	 */
	public void clearHighlightElements();

	/**
	 * Only raise information that the elements has been temporarily highlighted.
	 * No changes for the business objects (like adding or editing) has be
	 *
	 * @param element
	 */
	public void addHighlightElement(PictogramElement element);

	/**
	 * Refresh the highlight on that elements which were added to this highlight service by using {@link #addHighlightElement(PictogramElement)}
	 */
	public void refreshDiagram();
}
