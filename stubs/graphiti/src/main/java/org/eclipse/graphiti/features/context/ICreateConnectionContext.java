/*
 * Stand-in for Eclipse Graphiti ICreateConnectionContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface ICreateConnectionContext extends IConnectionContext {
	PictogramElement getSourcePictogramElement();

	PictogramElement getTargetPictogramElement();
}
