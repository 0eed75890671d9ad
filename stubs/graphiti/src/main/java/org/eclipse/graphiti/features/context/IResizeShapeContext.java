/*
 * Stand-in for Eclipse Graphiti IResizeShapeContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context;

import org.eclipse.graphiti.mm.pictograms.Shape;

public interface IResizeShapeContext extends IAreaContext, IPictogramElementContext {
	Shape getShape();
}
