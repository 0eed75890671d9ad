/*
 * Stand-in for Eclipse Graphiti IMappingProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface IMappingProvider {
	void link(PictogramElement pictogramElement, Object businessObject);

	void link(PictogramElement pictogramElement, Object[] businessObjects);

	Object getBusinessObjectForPictogramElement(PictogramElement pictogramElement);

	PictogramElement getPictogramElementForBusinessObject(Object businessObject);

	PictogramElement[] getAllPictogramElementsForBusinessObject(Object businessObject);
}
