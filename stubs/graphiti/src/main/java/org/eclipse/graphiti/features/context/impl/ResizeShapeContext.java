/*
 * Stand-in for Eclipse Graphiti ResizeShapeContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.features.context.IResizeShapeContext;

public class ResizeShapeContext extends AreaContext implements IResizeShapeContext {
	private final Shape shape;

	public ResizeShapeContext(Shape shape) {
		this.shape = shape;
	}

	public PictogramElement getPictogramElement() {
		return shape;
	}

	public Shape getShape() {
		return shape;
	}
}
